/*
 * Lets a signed-in user run the closeWx request after confirming with a one-time code sent to
 * their stored phone or email. initViews reads the stored account info to prefill the contact
 * field and to set isMobile, which then picks both the format check and the send channel. Both
 * network calls return nothing directly; their results arrive later through onDataMainEvent. A
 * successful code send disables txtSms and starts a per-second countdown on a main-thread Handler.
 * A successful closeWx clears wxUnionid in the stored account info, posts NOTIFY_WX_INFO_UPDATE
 * and finishes the host activity.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginWxBindCloseFragment extends BaseFragment {
    private static final String TAG = "LoginWxBindCloseFragment";
    @BindView(R.id.edtPhoneEmail)
    EditText edtPhoneEmail;
    @BindView(R.id.txtSms)
    TextView txtSms;
    @BindView(R.id.edtSms)
    EditText edtSms;
    private IWXAPI mWxApi;
    /**
     * Bound to the main looper, so delayRunnable can update txtSms directly.
     */
    Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before another code can be requested: set to 60 on a successful send and
     * lowered by one on each tick.
     */
    private int delayTime = 0;
    /**
     * True only when the stored account has a non-empty mobile; in every other case, including no
     * stored account, the field is validated and sent as an email.
     */
    private boolean isMobile = false;
    private ChatUserInfo chatUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wxlogin_close_bind_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        // If no account info is stored, the field stays empty and isMobile stays false, so
        // sendSmsCode will show the email-empty prompt.
        chatUserInfo = SharedPreferenceHelper.getAccountInfo(mContext);
        if (chatUserInfo != null) {
            if (!TextUtils.isEmpty(chatUserInfo.mobile)) {
                edtPhoneEmail.setText(chatUserInfo.mobile);
                isMobile = true;
            } else {
                edtPhoneEmail.setText(chatUserInfo.email);
            }

        }


    }

    @OnClick({R.id.txtSms, R.id.btnLogin, R.id.imgBack})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtSms:
                sendSmsCode();
                break;
            case R.id.btnLogin:
                closeWx();
                break;
            case R.id.imgBack:
                mContext.finish();
                break;
        }
    }

    private void sendSmsCode() {
        String account = edtPhoneEmail.getText().toString();
        // Empty input shows a prompt chosen by isMobile; non-empty input must pass the mobile or
        // email check matching isMobile. Every failure returns before the loading dialog opens.
        if (!TextUtils.isEmpty(account)) {
            if (isMobile) {
                if (!Utils.isMobileNO(account)) {
                    ToastUtils.toastShow(mContext, R.string.main_tag_str223);
                    return;
                }
            } else {
                if (!Utils.isEmailNO(account)) {
                    ToastUtils.toastShow(mContext, R.string.main_tab_str222);
                    return;
                }
            }
        } else {
            if (isMobile) {
                ToastUtils.toastShow(mContext, R.string.main_tab_str221);
            } else {
                ToastUtils.toastShow(mContext, R.string.main_tab_str227);
            }
            return;
        }
        showLoadingDialog(R.string.send_title);
        String channel = "sms";

        // Earlier validation already rejected non-mobile input that fails isEmailNO, so a
        // non-mobile account always ends up on the email channel here.
        if (!isMobile && Utils.isEmailNO(account)) {
            Log.i(TAG, "isEmailNO:TRUE");
            channel = "email";
        }
        // The same 600 is compared with the reply's type in onDataMainEvent, so only replies
        // carrying it start the countdown.
        AccountModelImpl.getInstance().sendSmsCode(account, channel, 600, "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it cannot run against views of a destroyed fragment.
        mDelayHandler.removeCallbacks(delayRunnable);
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {

        // Only the send-code and closeWx reply types are handled; any other event is ignored.
        if (event.getType() == EventType.NETWORK_SENDSMS_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_SENDSMS_TYPE :" + event.getType() + "  ");
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            // A failed reply with a type other than 600 gets no toast, only the dialog dismissal.
            if (statusMsg.isSuccess() && statusMsg.getType() == 600) {
                txtSms.setEnabled(false);
                // Example: the first tick runs after 1000 ms and shows 59; later ticks show 58
                // down to 1, and the 60th tick re-enables txtSms about a minute after the send.
                delayTime = 60;
                mDelayHandler.postDelayed(delayRunnable, 1000);
            } else {
                if (statusMsg.getType() == 600) {
                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
            }
            dismissLoadingDialog();
        } else if (event.getType() == EventType.NETWORK_CLOSE_WX) {
            LogUtil.show(TAG, "NETWORK_CLOSE_WX :" + event.getType() + "  ");
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                ToastUtils.toastShow(mContext, R.string.main_tab_str365);
                // The account info is read from storage again, not from the field loaded in
                // initViews, then only wxUnionid is blanked and the object is saved back.
                ChatUserInfo chatUserInfo = SharedPreferenceHelper.getAccountInfo(mContext);
                if (chatUserInfo != null) {
                    chatUserInfo.wxUnionid = "";
                    SharedPreferenceHelper.saveAccountInfo(mContext, chatUserInfo);
                }
                // Posted before finish so other listeners can refresh their state.
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_WX_INFO_UPDATE));
                mContext.finish();
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
            dismissLoadingDialog();
        }

    }

    /**
     * 倒计时
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the tick chain once the host activity is finishing, since no further tick is
            // posted.
            if (mContext.isFinishing()) {
                return;
            }
            // Example: with delayTime at 2, this tick shows 1 and reposts; the next one reaches 0,
            // so it restores the button text and enables txtSms without reposting.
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


    private void closeWx() {
        // The code is trimmed, so whitespace-only input counts as empty and no request is sent.
        String code = edtSms.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str226);
            return;
        }
        showLoadingDialog(R.string.submit_title);
        // Sends the stored user token with the code; the NETWORK_CLOSE_WX handler dismisses the
        // dialog opened just above.
        AccountModelImpl.getInstance().closeWx(SharedPreferenceHelper.getUserToken(mContext), code);
    }


}
