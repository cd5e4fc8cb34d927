/*
 * Lets a signed-in user replace the bound email. It shows the current address, requests a
 * verification code for the old address and for the new one, and then submits both codes with the
 * new address. The two code requests are told apart by the values 300 and 400, which
 * onDataMainEvent matches to start one of two independent 60-second countdowns on the send labels.
 * Both countdowns run on one main-thread handler and are cancelled in onDestroy. A successful
 * change wipes the stored login, broadcasts a logout event and finishes the activity.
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

import org.greenrobot.eventbus.EventBus;

public class AccountChangeFragment extends BaseFragment {
    private static final String TAG = "AccountChangeFragment";
    @BindView(R.id.txtEmail)
    TextView txtEmail;
    @BindView(R.id.edtPhoneEmail)
    EditText edtPhoneEmail;
    @BindView(R.id.edtPhoneEmailNew)
    EditText edtPhoneEmailNew;
    @BindView(R.id.edtSmsNew)
    EditText edtSmsNew;
    @BindView(R.id.txtSms)
    TextView txtSms;
    @BindView(R.id.txtSmsNew)
    TextView txtSmsNew;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_change_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The address comes from the stored account info. With none stored, the label keeps its
        // layout text, and that text then feeds both sendSmsCode and the change request.
        ChatUserInfo userInfo = SharedPreferenceHelper.getAccountInfo(mContext);
        if (userInfo != null) {
            txtEmail.setText(userInfo.email);
        }
    }

    @OnClick({R.id.imgBack, R.id.btnChangeEmail, R.id.txtSms,R.id.txtSmsNew})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.btnChangeEmail:
                changeMobileAndEmil();
                break;
            case R.id.txtSms:
                // The code for the old address goes to the displayed address, not to anything the
                // user typed.
                sendSmsCode(txtEmail.getText().toString().trim());
                break;
            case R.id.txtSmsNew:
                sendSmsNewCode(edtPhoneEmailNew.getText().toString().trim());
                break;
        }
    }

    /**
     * 解绑旧邮箱，绑定新邮箱
     */
    private void changeMobileAndEmil() {
        // The current address is not validated here. The old code, the new address and the new
        // code are checked in that order, and the first failure shows a toast and stops.
        String email = txtEmail.getText().toString();
        String smsCode = edtPhoneEmail.getText().toString();
        String newEmail = edtPhoneEmailNew.getText().toString();
        String newSmsCode = edtSmsNew.getText().toString();

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str226);
            return;
        }
        if (TextUtils.isEmpty(newEmail)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str211);
            return;
        }
        if (!Utils.isEmailNO(newEmail)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str211);
            return;
        }
        if (TextUtils.isEmpty(newSmsCode)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str211);
            return;
        }
        // The loading dialog is dismissed only when the changeMoible event reaches
        // onDataMainEvent.
        showLoadingDialog(R.string.submit_title);
        AccountModelImpl.getInstance().changeMoible(SharedPreferenceHelper.getUserToken(mContext), email, smsCode, newEmail, newSmsCode, "");
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.NETWORK_SENDSMS_TYPE) {//发送短信验证
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_SENDSMS_TYPE :" + event.getType() + "  ");

            StatusMsg statusMsg = (StatusMsg) event.getObj();
            // 300 marks the old-address code and 400 the new one, matching the values passed by
            // sendSmsCode and sendSmsNewCode. Only the matching label is disabled and its
            // countdown started.
            if (statusMsg.isSuccess() && statusMsg.getType() == 300) {//发送短信验证 旧
                txtSms.setEnabled(false);
                // Worked example: the count is set to 60, and the first tick one second later
                // shows 59. After sixty ticks it reaches 0 and the label is enabled again.
                delayTime = 60;
                mDelayHandler.postDelayed(delayRunnable, 1000);
            }else if (statusMsg.isSuccess() && statusMsg.getType() == 400) {//发送短信验证 新
                txtSmsNew.setEnabled(false);
                delayTimeNew = 60;
                mDelayHandler.postDelayed(delayRunnableNew, 1000);
            } else if (statusMsg.getType() == 300 || statusMsg.getType() == 400) {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        } else if (event.getType() == EventType.changeMoible) {//绑定邮箱解绑
            dismissLoadingDialog();
            LogUtil.show(TAG, "regiestMobile or regiestEmail");
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {

                // Login data is wiped before the logout event is posted, so a handler of that
                // event finds an empty account and token.
                SharedPreferenceHelper.saveAccountInfo(mContext, new ChatUserInfo());
                SharedPreferenceHelper.saveUserToken(mContext, "");
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_LOGOUT_CLOSE));
                mContext.setExitLoginJPush();
                mContext.finish();
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        }

    }

    /**
     * The handler is tied to the main looper, so both runnables run on the UI thread and may touch
     * views.
     */
    Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left on each send label. Each stays 0 until its send succeeds.
     */
    private int delayTime = 0;
    private int delayTimeNew = 0;
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticking stops once the activity is finishing, so no view is touched afterwards; the
            // label then stays disabled.
            if (mContext.isFinishing()) return;
            delayTime--;
            // While time remains, the label shows the count and the runnable reposts itself one
            // second later. At 0 it restores the enabled send text.
            if (delayTime > 0) {
                txtSms.setText(String.format(getString(R.string.main_tab_str220), delayTime));
                mDelayHandler.postDelayed(this, 1000);
            } else {
                txtSms.setEnabled(true);
                txtSms.setText(R.string.main_tab_str219);
            }

        }
    };

    /**
     * Same countdown as delayRunnable, but with its own counter and label, so both codes can be
     * timed at once.
     */
    private Runnable delayRunnableNew = new Runnable() {
        @Override
        public void run() {
            if (mContext.isFinishing()) return;
            delayTimeNew--;
            if (delayTimeNew > 0) {
                txtSmsNew.setText(String.format(getString(R.string.main_tab_str220), delayTimeNew));
                mDelayHandler.postDelayed(this, 1000);
            } else {
                txtSmsNew.setEnabled(true);
                txtSmsNew.setText(R.string.main_tab_str219);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both runnables drops any pending ticks that would otherwise fire after
        // destruction.
        mDelayHandler.removeCallbacks(delayRunnable);
        mDelayHandler.removeCallbacks(delayRunnableNew);
    }

    /**
     * 发送短信验证码 获取以前的
     * phoneEmail 账号 (手机号或邮件)
     */
    private void sendSmsCode(String phoneEmail) {
        // An address that fails isEmailNO gets a toast, and no request or loading dialog is made.
        if (!Utils.isEmailNO(phoneEmail)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str222);
            return;
        } else {
            showLoadingDialog(R.string.send_title);
            String sendType = "sms";
            if (Utils.isEmailNO(phoneEmail)) {
                Log.i(TAG, "isEmailNO:TRUE");
                sendType = "email";
            }
            // 300 is the tag onDataMainEvent uses to pick the old-address countdown.
            AccountModelImpl.getInstance().sendSmsCode(phoneEmail, sendType, 300, "");
        }
    }

    /**
     * 发送短信验证码 获取以后的
     * phoneEmail 账号 (手机号或邮件)
     */
    private void sendSmsNewCode(String phoneEmail) {
        // Empty input is caught before validation and gets the same toast as an invalid address.
        if(!TextUtils.isEmpty(phoneEmail)) {
            if (!Utils.isEmailNO(phoneEmail)) {
                ToastUtils.toastShow(mContext, R.string.main_tab_str222);
                return;
            } else {
                showLoadingDialog(R.string.send_title);
                String sendType = "sms";
                if (Utils.isEmailNO(phoneEmail)) {
                    sendType = "email";
                }
                // 400 selects the new-address countdown in onDataMainEvent.
                AccountModelImpl.getInstance().sendSmsCode(phoneEmail, sendType, 400, "");
            }
        }else {
            ToastUtils.toastShow(mContext,R.string.main_tab_str222);
        }
    }
}
