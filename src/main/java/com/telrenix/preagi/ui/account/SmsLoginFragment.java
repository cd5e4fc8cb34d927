/*
 * Signs a user in with a phone number and a one-time code, through requests whose replies arrive
 * in onDataMainEvent. Tapping txtSms validates the number and requests a code tagged 100; a
 * matching success reply disables txtSms and starts a countdown that delayRunnable drives by
 * reposting itself each second on mDelayHandler. login sends number, code and calling code; the
 * token in its reply is saved and used to fetch the user info, whose reply stores the account,
 * announces the login and closes the screen. countryBean, set from NOTIFY_SELECT_COUNTRY, supplies
 * the calling code, with "+86" when none was chosen.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.CountryBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.Utils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：短信登录页面
 */
public class SmsLoginFragment extends BaseFragment {

    private final static String TAG = SmsLoginFragment.class.getSimpleName();

    @BindView(R.id.edtPhoneEmail)
    EditText edtPhoneEmail;

    @BindView(R.id.edtSms)
    EditText edtSms;

    @BindView(R.id.txtSms)
    TextView txtSms;

    @BindView(R.id.imgWeixin)
    ImageView imgWeixin;

    @BindView(R.id.txtCountry)
    TextView txtCountry;

    /**
     * Bound to the main looper, so the countdown runs on the UI thread and may touch txtSms
     * directly.
     */
    Handler mDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Seconds left in the resend countdown; 0 when no countdown runs.
     */
    private int delayTime = 0;

    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops the chain when the host screen is closing, without touching its views.
            if (mContext.isFinishing()) {
                return;
            }
            // From delayTime = 60 the first run, 1 s after the reply, shows 59; the run that
            // reaches 0 re-enables txtSms and restores its label, about 60 s after the reply.
            delayTime = delayTime - 1;
            if (delayTime > 0) {
                txtSms.setText(String.format(getString(R.string.main_tab_str220), delayTime));
                mDelayHandler.postDelayed(delayRunnable, 1000);
            } else {
                txtSms.setEnabled(true);
                txtSms.setText(R.string.main_tab_str219);
            }

        }
    };

    private CountryBean countryBean;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (!Utils.isWeixinAvilible(mContext)) {
            imgWeixin.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.txtCountry, R.id.imgBack, R.id.txtSms, R.id.btnEmailLogin})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtCountry: {
                // The chosen country arrives here later through the NOTIFY_SELECT_COUNTRY branch
                // of onDataMainEvent, not as a return value.
                FragmentUtil.startFragment(mContext, SelectCountryFragment.class.getName());
            }
            break;
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.btnEmailLogin:
                login();
                break;
            case R.id.txtSms: {
                sendSmsCode(edtPhoneEmail.getText().toString().trim());
            }
            break;
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sms_login_layout;
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.NETWORK_SENDSMS_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_SENDSMS_TYPE :" + event.getType() + "  ");
            StatusMsg msg = (StatusMsg) event.getObj();
            // Replies with other tags are ignored, neither starting the countdown nor showing an
            // error.
            if (msg.isSuccess() && msg.getType() == 100) {
                txtSms.setEnabled(false);
                delayTime = 60;
                mDelayHandler.postDelayed(delayRunnable, 1000);
            } else {
                if (msg.getType() == 100) {
                    ToastUtils.toastShow(mContext, msg.getErrorMsg());
                }

            }
        } else if (event.getType() == EventType.smsLogin) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "smsLogin ");
            StatusMsg msg = ((StatusMsg) event.getObj());
            if (msg.isSuccess()) {
                String content = msg.getData();
                LogUtil.show(TAG, "content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    // The reply data is the token: it is stored before the user-info request,
                    // which sends the same token.
                    SharedPreferenceHelper.saveUserToken(mContext, content);
                    getUserInfo(content);
                } else {
                    dismissLoadingDialog();
                    ToastUtils.toastShow(mContext, msg.getErrorMsg());
                }
            } else {
                ToastUtils.toastShow(mContext, msg.getErrorMsg());
            }

        } else if (event.getType() == EventType.NETWORK_USERINFO_TYPE) {
            StatusMsg msg = (StatusMsg) event.getObj();
            dismissLoadingDialog();
            // A failed reply or one that parses to null ends quietly: the loading dialog closes,
            // no error is shown and the screen stays open.
            if (msg.isSuccess()) {
                String content = msg.getData();
                LogUtil.show(TAG, "NETWORK_USERINFO_TYPE content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    ChatUserInfo chatUserInfo = AccountModelImpl.getInstance().parseUserInfo(content);
                    if (chatUserInfo != null) {
                        Log.i(TAG, "FACECHE:" + chatUserInfo.faceRecognitionSwitch);
                        SharedPreferenceHelper.saveAccountInfo(mContext, chatUserInfo);
                        SharedPreferenceHelper.saveLastLoginMobile(mContext, chatUserInfo.mobile);
                        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_LOGIN_SUCESS));
                        mContext.setJPushAlias();//设置极光推送用户名
                        mContext.finish();//关闭登录页面
                    }
                }
            }
        } else if (event.getType() == EventType.NOTIFY_SELECT_COUNTRY) {
            // The chosen CountryBean is kept for later code and login requests, and its
            // callingCode replaces the label.
            countryBean = (CountryBean) event.getObj();
            txtCountry.setText(countryBean.callingCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown step so delayRunnable does not run after the fragment is
        // gone.
        mDelayHandler.removeCallbacks(delayRunnable);
    }

    private void login() {
        String phone = edtPhoneEmail.getText().toString().trim();
        // Only the number is trimmed; the code is sent as typed, and any non-empty text passes the
        // check below.
        String sms = edtSms.getText().toString();
        if (!Utils.isMobileNO(phone)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str223);
            return;
        }

        if (TextUtils.isEmpty(sms)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str226);
            return;
        }

        showLoadingDialog(R.string.submit_title);
        String code;
        if (countryBean != null) {
            code = countryBean.callingCode;
        } else {
            code = "+86";
        }
        // The dialog shown above is closed by the smsLogin branch of onDataMainEvent, on success
        // or failure.
        AccountModelImpl.getInstance().smsLogin(phone, "0", sms, code);
    }

    private void sendSmsCode(String phoneEmail) {
        // The same mobile check as login runs first, so type becomes "email" only for input that
        // passes both isMobileNO and isEmailNO.
        if (!Utils.isMobileNO(phoneEmail)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str223);
            return;
        }
        showLoadingDialog(R.string.send_title);
        String type = "sms";
        if (Utils.isEmailNO(phoneEmail)) {
            Log.i(TAG, "isEmailNO:TRUE");
            type = "email";
        }
        String code;
        if (countryBean != null) {
            code = countryBean.callingCode;
        } else {
            code = "+86";
        }
        // The 100 here is the tag the NETWORK_SENDSMS_TYPE branch checks for.
        AccountModelImpl.getInstance().sendSmsCode(phoneEmail, type, 100, code);
    }

    private void getUserInfo(String token) {
        AccountModelImpl.getInstance().getUserInfo(token);
    }
}
