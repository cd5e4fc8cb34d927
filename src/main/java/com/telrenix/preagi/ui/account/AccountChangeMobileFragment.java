/*
 * Lets a signed-in user replace the account's mobile number by verifying both the current number
 * and the new one with SMS codes. Taps go through onClickView to the two code-sending helpers or
 * to the submit helper, which validate input and then fire a request on the account model. Results
 * come back later as EventMainBean events in onDataMainEvent. A sent code starts a 60-second
 * countdown on the matching send button, and a successful change wipes the stored session and
 * closes the screen. The chosen country arrives the same way and is kept in countryBean for later
 * requests, while both countdown runnables share mDelayHandler, which onDestroy clears.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class AccountChangeMobileFragment extends BaseFragment {
    private final static String TAG = AccountChangeMobileFragment.class.getSimpleName();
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
    @BindView(R.id.txtCountry)
    TextView txtCountry;

    /**
     * Stays null until a NOTIFY_SELECT_COUNTRY event arrives; while it is null, requests for the
     * new number fall back to a fixed default calling code.
     */
    private CountryBean countryBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_change_mobile_layout;
    }

    @Override
    protected void init() {

    }

    /**
     * Posts on the main looper, so the countdown runnables may update views directly.
     */
    Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before the current-number send button is re-enabled; 0 means no countdown is
     * running.
     */
    private int delayTime = 0;
    private int delayTimeNew = 0;
    /**
     * Each tick lowers delayTime by one and reposts itself a second later while time remains;
     * starting from 60, the first tick after one second shows 59 and the sixtieth tick reaches 0,
     * re-enables txtSms and restores its label.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the host activity is finishing, so no further ticks are
            // scheduled against a closing screen.
            if (mContext.isFinishing()) {
                return;
            }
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

    /**
     * Same countdown as delayRunnable but driven by delayTimeNew and shown on txtSmsNew, so the
     * two buttons count down independently.
     */
    private Runnable delayRunnableNew = new Runnable() {
        @Override
        public void run() {
            if (mContext.isFinishing()) {
                return;
            }
            delayTimeNew = delayTimeNew - 1;
            if (delayTimeNew > 0) {
                txtSmsNew.setText(String.format(getString(R.string.main_tab_str220), delayTimeNew));
                mDelayHandler.postDelayed(delayRunnableNew, 1000);
            } else {
                txtSmsNew.setEnabled(true);
                txtSmsNew.setText(R.string.main_tab_str219);
            }
        }
    };

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The stored mobile shown here is later read back from txtEmail as the current number for
        // both the code request and the change request.
        ChatUserInfo chatUserInfo = SharedPreferenceHelper.getAccountInfo(mContext);
        if (chatUserInfo != null) {
            txtEmail.setText(chatUserInfo.mobile);
        }
    }

    @OnClick({R.id.imgBack, R.id.btnChangeEmail, R.id.txtSms, R.id.txtSmsNew, R.id.txtCountry})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.txtCountry:
                FragmentUtil.startFragment(mContext, SelectCountryFragment.class.getName());
                break;
            case R.id.btnChangeEmail:
                changeMobileAndEmil();
                break;
            case R.id.txtSms:
                // The current number comes from the displayed text rather than an edit field, so
                // the user cannot change which number receives this code.
                sendSmsCode(txtEmail.getText().toString().trim());
                break;
            case R.id.txtSmsNew:
                sendSmsNewCode(edtPhoneEmailNew.getText().toString().trim());
                break;
        }
    }

    /**
     * Checks inputs in order and stops at the first failure with a toast: old code present, new
     * number present and valid, new code present. Only then does it show the loading dialog and
     * send the request; the outcome returns as a changeMoible event.
     */
    private void changeMobileAndEmil() {
        String oldMobile = txtEmail.getText().toString();
        String smsCode = edtPhoneEmail.getText().toString();
        String newMobile = edtPhoneEmailNew.getText().toString();
        String newSmsCode = edtSmsNew.getText().toString();

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str226);
            return;
        }
        if (TextUtils.isEmpty(newMobile)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str228);
            return;
        }
        if (!Utils.isMobileNO(newMobile)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str228);
            return;
        }
        if (TextUtils.isEmpty(newSmsCode)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str229);
            return;
        }
        showLoadingDialog(R.string.submit_title);
        String callingCode = "+86";
        if (countryBean != null) {
            callingCode = countryBean.callingCode;
        }
        AccountModelImpl.getInstance().changeMoible(SharedPreferenceHelper.getUserToken(mContext),
                oldMobile, smsCode, newMobile, newSmsCode, callingCode);
    }

    @Override
    public void onDataMainEvent(EventMainBean bean) {
        // The loading dialog is dismissed for every send-code result, before the status is
        // examined.
        if (bean.getType() == EventType.NETWORK_SENDSMS_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_SENDSMS_TYPE :" + bean.getType() + "  ");
            StatusMsg statusMsg = (StatusMsg) bean.getObj();

            // 300: code sent to the current mobile, 400: code sent to the new mobile
            if (statusMsg.isSuccess() && statusMsg.getType() == 300) {
                // A successful send disables the button and schedules the first tick one second
                // later with 60 seconds remaining.
                txtSms.setEnabled(false);
                delayTime = 60;
                mDelayHandler.postDelayed(delayRunnable, 1000);
            } else if (statusMsg.isSuccess() && statusMsg.getType() == 400) {
                txtSmsNew.setEnabled(false);
                delayTimeNew = 60;
                mDelayHandler.postDelayed(delayRunnableNew, 1000);
            } else {
                // Failures are shown only when they carry one of the two types this screen sends;
                // results with any other type are ignored here.
                if (statusMsg.getType() == 300 || statusMsg.getType() == 400) {
                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
            }
        } else if (bean.getType() == EventType.changeMoible) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "regiestMobile or regiestEmail");
            StatusMsg statusMsg = (StatusMsg) bean.getObj();
            // On success the stored account becomes an empty ChatUserInfo and the token an empty
            // string, then NOTIFY_LOGOUT_CLOSE is broadcast so other listening screens close as
            // well.
            if (statusMsg.isSuccess()) {
                SharedPreferenceHelper.saveAccountInfo(mContext, new ChatUserInfo());
                SharedPreferenceHelper.saveUserToken(mContext, "");
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_LOGOUT_CLOSE));
                mContext.setExitLoginJPush();
                mContext.finish();
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        } else if (bean.getType() == EventType.NOTIFY_SELECT_COUNTRY) {
            countryBean = (CountryBean) bean.getObj();
            // Shows the selected calling code on the country selector, so the user sees which
            // prefix the new-number request will use.
            txtCountry.setText(countryBean.callingCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops any pending tick from running after the fragment is gone.
        mDelayHandler.removeCallbacks(delayRunnable);
        mDelayHandler.removeCallbacks(delayRunnableNew);
    }

    /**
     * Requests a code for the current number with type 300 and an empty calling code; a number
     * rejected by isMobileNO gets a toast before any loading dialog is shown.
     */
    private void sendSmsCode(String phoneNumber) {
        if (!Utils.isMobileNO(phoneNumber)) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str223);
            return;
        }
        showLoadingDialog(R.string.send_title);
        AccountModelImpl.getInstance().sendSmsCode(phoneNumber, "sms", 300, "");
    }

    /**
     * Empty input and an invalid number show the same toast; a valid number is sent with type 400
     * and the selected calling code, or the default when none was chosen.
     */
    private void sendSmsNewCode(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!Utils.isMobileNO(phoneNumber)) {
                ToastUtils.toastShow(mContext, R.string.main_tag_str223);
                return;
            }
            showLoadingDialog(R.string.send_title);
            String callingCode = "+86";
            if (countryBean != null) {
                callingCode = countryBean.callingCode;
            }
            AccountModelImpl.getInstance().sendSmsCode(phoneNumber, "sms", 400, callingCode);
        } else {
            ToastUtils.toastShow(mContext, R.string.main_tag_str223);
        }
    }
}
