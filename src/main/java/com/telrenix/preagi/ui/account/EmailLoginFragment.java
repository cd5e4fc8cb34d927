/*
 * Signs the user in with an email address and a one-time code. Sending a code checks the address
 * and requests it; a success reply with type 100 disables txtSms and starts a 60-second countdown
 * run by delayRunnable on a main-thread handler. Login checks both fields and calls
 * verificationCodeLogin. The token in the reply is saved and used to fetch user info, which is
 * cached before NOTIFY_LOGIN_SUCESS is posted and the host finishes. All replies arrive as
 * EventMainBean events in onDataMainEvent.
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
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.Utils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import org.greenrobot.eventbus.EventBus;

public class EmailLoginFragment extends BaseFragment {
    private static final String TAG = EmailLoginFragment.class.getSimpleName();
    @BindView(R.id.edtPhoneEmail)
    EditText edtPhoneEmail;
    @BindView(R.id.edtSms)
    EditText edtSms;
    @BindView(R.id.txtSms)
    TextView txtSms;
    @BindView(R.id.imgWeixin)
    ImageView imgWeixin;

    /**
     * Bound to the main looper so the countdown can update txtSms; onDestroy removes any pending
     * run.
     */
    Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before a new code may be sent; set to 60 when a send succeeds.
     */
    private int delayTime = 0;
    /**
     * Each run takes one second off and reschedules itself after 1000 ms while time is left. For
     * example, the runs show 59, 58, … 1; the run that reaches 0 re-enables txtSms and restores
     * its label. Nothing happens once the host is finishing.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext.isFinishing()) {
                return;
            }
            delayTime--;
            if (delayTime > 0) {
                txtSms.setText(String.format(getString(R.string.main_tab_str220), delayTime));
                mDelayHandler.postDelayed(delayRunnable, 1000);
            } else {
                txtSms.setEnabled(true);
                txtSms.setText(R.string.main_tab_str219);
            }
        }
    };

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Hides the imgWeixin button when Utils.isWeixinAvilible returns false.
        if (!Utils.isWeixinAvilible(mContext)) {
            imgWeixin.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_email_login_layout;
    }

    @Override
    protected void init() {

    }

    @OnClick({R.id.imgBack, R.id.txtSms, R.id.btnEmailLogin})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.txtSms://发送验证码
                // The address is trimmed before it is checked and sent.
                sendSmsCode(edtPhoneEmail.getText().toString().trim());
                break;
            case R.id.btnEmailLogin:
                login();
                break;
        }
    }

    @Override
    public void onDataMainEvent(EventMainBean eventMainBean) {
        if (eventMainBean.getType() == EventType.NETWORK_SENDSMS_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_SENDSMS_TYPE :" + eventMainBean.getType() + "  ");
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            // Only replies whose type is 100, the value sendSmsCode passes, start the countdown or
            // show an error. Other replies of this event type are ignored here.
            if (statusMsg.isSuccess() && statusMsg.getType() == 100) {
                txtSms.setEnabled(false);
                delayTime = 60;
                mDelayHandler.postDelayed(delayRunnable, 1000);
            } else {
                if (statusMsg.getType() == 100) {
                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
            }
        } else if (eventMainBean.getType() == EventType.NETWORK_LOGIN_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_LOGIN_TYPE ");
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            // The token is saved before the user-info fetch, so the saved token is in place by the
            // time that reply is handled.
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                // the content is the user token, so it is not written to the log
                LogUtil.show(TAG, "content received");
                if (!TextUtils.isEmpty(content)) {
                    SharedPreferenceHelper.saveUserToken(mContext, content);
                    getUserInfo(content);
                } else {
                    dismissLoadingDialog();
                }
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }

        } else if (eventMainBean.getType() == EventType.NETWORK_USERINFO_TYPE) {
            // Second step of login: the user info is parsed and cached with its mobile number
            // before the login notice is posted. An empty or unparsable reply leaves the screen
            // open without a message.
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_USERINFO_TYPE content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    ChatUserInfo chatUserInfo = AccountModelImpl.getInstance().parseUserInfo(content);
                    if (chatUserInfo != null) {
                        Log.i(TAG, "FACECHE:" + chatUserInfo.faceRecognitionSwitch);
                        SharedPreferenceHelper.saveAccountInfo(mContext, chatUserInfo);
                        SharedPreferenceHelper.saveLastLoginMobile(mContext, chatUserInfo.mobile);

                        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_LOGIN_SUCESS));
                        mContext.setJPushAlias();
                        mContext.finish();
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so delayRunnable does not run after the fragment is destroyed.
        mDelayHandler.removeCallbacks(delayRunnable);
    }

    /**
     * The address must pass Utils.isEmailNO and the code must not be empty; a failed check shows a
     * toast and sends nothing. Unlike sendSmsCode, the address is not trimmed here. The reply
     * arrives as NETWORK_LOGIN_TYPE.
     */
    private void login() {
        String emailNo = edtPhoneEmail.getText().toString();
        String smsCode = edtSms.getText().toString();

        if (!Utils.isEmailNO(emailNo)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str227);
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str226);
            return;
        }
        showLoadingDialog(R.string.submit_title);
        AccountModelImpl.getInstance().verificationCodeLogin(emailNo, "0", smsCode);
    }

    /**
     * An invalid address returns before any dialog is shown. Once that check passes, the second
     * isEmailNO call is true as well, so the request goes out with sendType "email" and type 100.
     */
    private void sendSmsCode(String email) {

        if (!Utils.isEmailNO(email)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str222);
            return;
        }
        showLoadingDialog(R.string.send_title);

        String sendType = "sms";
        if (Utils.isEmailNO(email)) {
            Log.i(TAG, "isEmailNO:TRUE");
            sendType = "email";
        }
        AccountModelImpl.getInstance().sendSmsCode(email, sendType, 100, "");

    }


    private void getUserInfo(String token) {
        AccountModelImpl.getInstance().getUserInfo(token);
    }
}
