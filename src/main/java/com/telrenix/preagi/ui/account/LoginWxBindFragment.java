/*
 * Completes a WeChat sign-in by linking the WeChat openId from the arguments to a phone number or
 * email verified by a one-time code. When BUNDLE_DATA_TYPE is 2, the identity field is locked to
 * the stored account's mobile or email and binding uses the saved user token. Any other type lets
 * the user switch between mobile and email tabs. sendSmsCode and login check the input, then make
 * asynchronous model calls. Their results come back through onDataMainEvent, which starts the
 * resend countdown or saves the login, loads user info and closes. The fields isMobile and mType
 * decide which input is checked and which request is sent.
 */
package com.telrenix.preagi.ui.account;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.BasicViewBean;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginWxBindFragment extends BaseFragment {
    private static final String TAG = "LoginWxBindFragment";
    @BindView(R.id.edtPhoneEmail)
    EditText edtPhoneEmail;
    @BindView(R.id.edtSms)
    EditText edtSms;
    @BindView(R.id.txtSms)
    TextView txtSms;
    @BindView(R.id.llytMobile)
    LinearLayout llytMobile;
    @BindView(R.id.txtCountry)
    TextView txtCountry;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.llytMode)
    LinearLayout llytMode;
    @BindView(R.id.txtMode1)
    TextView txtMode1;
    @BindView(R.id.txtMode2)
    TextView txtMode2;

    /**
     * Bound to the main looper so the countdown runnable can update txtSms directly; onDestroy
     * removes any pending tick.
     */
    Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before the code can be requested again; set to 60 after a successful send and
     * counted down by delayRunnable.
     */
    private int delayTime = 0;
    /**
     * Chooses the active identity: true means edtMobile plus an area code, false means
     * edtPhoneEmail sent as an email.
     */
    private boolean isMobile = false;

    private BasicViewBean basicViewBean;
    /**
     * Set only by the country-selection event; when non-null, its callingCode replaces the "+86"
     * default in sendSmsCode.
     */
    private CountryBean countryBean;
    private IWXAPI mWxApi;
    /**
     * WeChat openId taken from the arguments and passed unchanged to both binding requests.
     */
    private String openId;

    /**
     * A value of 2 means binding to the logged-in account. Any other value, including 0 when the
     * argument is missing from the Bundle, runs the new-login binding flow.
     */
    private int mType;

    /**
     * Runs once per second and reposts itself while time remains. Starting from 60, the first tick
     * shows 59; the tick that reaches 0 re-enables txtSms and restores its label, about 60 seconds
     * after the send.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain without reposting once the host activity is finishing, so no view is
            // touched during teardown.
            if(mContext.isFinishing()) {
                return;
            }
            delayTime--;
            if(delayTime > 0){
                txtSms.setText(String.format(getString(R.string.main_tab_str220), delayTime));
                mDelayHandler.postDelayed(delayRunnable, 1 * 1000);
            }else{
                txtSms.setEnabled(true);
                txtSms.setText(R.string.main_tab_str219);
            }

        }
    };

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The WeChat API object is created and registered with the same app ID string; both calls
        // must match.
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void init() {
        // Basic view config is parsed only when a cached value exists, so basicViewBean stays null
        // otherwise.
        String basicCnf = SharedPreferenceHelper.getBaseView(mContext);
        if (!TextUtils.isEmpty(basicCnf)) {
            basicViewBean = AccountModelImpl.getInstance().parseBasicViewBean(basicCnf);
        }
        //微信绑定方式展示
        Bundle data = getArguments();
        if (data != null) {
            openId = data.getString("BUNDLE_DATA");
            mType = data.getInt("BUNDLE_DATA_TYPE");
            // In mode 2, a non-empty stored mobile takes precedence over email. The shown field is
            // disabled so the user cannot change the identity being bound.
            if(mType == 2){
                ChatUserInfo chatUserInfo = SharedPreferenceHelper.getAccountInfo(mContext);
                if(!TextUtils.isEmpty(chatUserInfo.mobile)){
                    edtPhoneEmail.setVisibility(View.GONE);
                    llytMobile.setVisibility(View.VISIBLE);
                    edtMobile.setText(chatUserInfo.mobile);
                    txtCountry.setText(chatUserInfo.mobileCountryCallingcode);
                    edtMobile.setEnabled(false);
                    txtCountry.setEnabled(false);
                    isMobile = true;
                }else{
                    edtPhoneEmail.setText(chatUserInfo.email);
                    edtPhoneEmail.setVisibility(View.VISIBLE);
                    llytMobile.setVisibility(View.GONE);
                    edtPhoneEmail.setEnabled(false);
                    isMobile = false;
                }
            }else{
                // Other modes show the tab selector and start on the mobile tab, using the same
                // styling that a tap on txtMode1 applies.
                llytMode.setVisibility(View.VISIBLE);
                isMobile = true;
                txtMode1.setBackgroundResource(R.drawable.shape_btn_login_bg);
                txtMode2.setBackgroundColor(Color.TRANSPARENT);
                edtPhoneEmail.setVisibility(View.GONE);
                llytMobile.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wxlogin_bind_layout;
    }

    /**
     * Single click handler for every bound control, routed by view id.
     */
    @OnClick({R.id.txtSms, R.id.btnLogin, R.id.imgBack, R.id.txtCountry, R.id.txtMode1, R.id.txtMode2})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtSms:
                sendSmsCode();
                break;
            case R.id.txtCountry:
                // The picked country is not returned here; it arrives later as a
                // NOTIFY_SELECT_COUNTRY event.
                FragmentUtil.startFragment(mContext, SelectCountryFragment.class.getName());
                break;
            case R.id.txtMode1:
                isMobile = true;
                txtMode1.setBackgroundResource(R.drawable.shape_btn_login_bg);
                txtMode2.setBackgroundColor(Color.TRANSPARENT);
                edtPhoneEmail.setVisibility(View.GONE);
                llytMobile.setVisibility(View.VISIBLE);
                break;
            case R.id.txtMode2:
                isMobile = false;
                txtMode2.setBackgroundResource(R.drawable.shape_btn_login_bg);
                txtMode1.setBackgroundColor(Color.TRANSPARENT);
                edtPhoneEmail.setVisibility(View.VISIBLE);
                llytMobile.setVisibility(View.GONE);
                break;
            case R.id.btnLogin:
                // Only the code is passed in; login reads the identity fields itself.
                login(edtSms.getText().toString().trim());
                break;
            case R.id.imgBack:
                mContext.finish();
                break;
        }
    }

    /**
     * Checks the active identity, then requests a code for it. The empty check fires only when
     * both fields are empty, so text left in the hidden field skips it and the selected field then
     * goes straight to its format check.
     */
    private void sendSmsCode() {
        String email = edtPhoneEmail.getText().toString();
        String mobile = edtMobile.getText().toString();
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            if(isMobile){
                ToastUtils.toastShow(mContext, R.string.main_tab_str221);
            }else {
                ToastUtils.toastShow(mContext, R.string.main_tab_str227);
            }
            return;
        }
        if (isMobile) {
            if (!Utils.isMobileNO(mobile)) {
                ToastUtils.toastShow(mContext, R.string.main_tag_str223);
                return;
            }
        } else {
            if (!Utils.isEmailNO(email)) {
                ToastUtils.toastShow(mContext, R.string.main_tab_str222);
                return;
            }
        }
        // The loading dialog is dismissed when the NETWORK_SENDSMS_TYPE result arrives.
        showLoadingDialog(R.string.send_title);

        String method = "sms";
        // Email already passed validation above, so any non-mobile send uses the "email" method.
        if (!isMobile && Utils.isEmailNO(email)) {
            method = "email";
            Log.i(TAG, "isEmailNO:" + "TRUE");
        }
        // code type: 200 for login binding, 500 for binding an existing account
        int type = 200;
        if(mType == 2){
            type = 500;
        }
        // Email sends an empty area code. Mobile defaults to "+86" unless a country was picked
        // (event 1004) or, in mode 2, the stored account's code is shown in the locked field.
        String areaCode = "";
        if (isMobile) {
            areaCode = "+86";
            if (countryBean != null) {
                areaCode = countryBean.callingCode;
            } else if (mType == 2 && !TextUtils.isEmpty(txtCountry.getText())) {
                areaCode = txtCountry.getText().toString();
            }
        }
        // Sends the mobile number or the email depending on the tab; the result arrives
        // asynchronously as NETWORK_SENDSMS_TYPE.
        AccountModelImpl.getInstance().sendSmsCode(isMobile ? mobile : email, method, type, areaCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending countdown tick so it cannot run after the fragment is destroyed.
        mDelayHandler.removeCallbacks(delayRunnable);
    }

    @Override
    public void onDataMainEvent(EventMainBean mEventMainBean) {
        // 4: send code result
        if (mEventMainBean.getType() == EventType.NETWORK_SENDSMS_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_SENDSMS_TYPE :" + mEventMainBean.getType() + "  ");
            StatusMsg statusMsg = (StatusMsg) mEventMainBean.getObj();
            // Only the 200 and 500 code types that sendSmsCode can send are handled. A result with
            // any other type neither starts the countdown nor shows an error.
            if (statusMsg.isSuccess() && ((statusMsg.getType() == 200)||(statusMsg.getType() == 500))) {
                txtSms.setEnabled(false);
                // Starts a 60-second lockout, with the first tick one second from now.
                delayTime = 60;
                mDelayHandler.postDelayed(delayRunnable, 1 * 1000);
            } else if (statusMsg.getType() == 200||(statusMsg.getType() == 500)) {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }

        // 3: login result
        } else if (mEventMainBean.getType() == EventType.NETWORK_LOGIN_TYPE) {
            dismissLoadingDialog();
            LogUtil.show(TAG,"NETWORK_LOGIN_TYPE "
            );
            StatusMsg statusMsg = (StatusMsg) mEventMainBean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG,"token received"
                );
                if (!TextUtils.isEmpty(content)) {
                    // The token is saved before user info is requested, so later steps can read it
                    // from preferences.
                    SharedPreferenceHelper.saveUserToken(mContext, content);
                    getUserInfo(content);
                } else {
                    dismissLoadingDialog();
                }
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        // 5: user info result
        } else if (mEventMainBean.getType() == EventType.NETWORK_USERINFO_TYPE) {
            StatusMsg statusMsg = (StatusMsg) mEventMainBean.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG,"content:" + content
                );
                // Saving, the login-success broadcast, the push alias and finish happen only when
                // content is non-empty and parses to a non-null user; otherwise the screen stays
                // open with no message.
                if (!TextUtils.isEmpty(content)) {
                    ChatUserInfo info = AccountModelImpl.getInstance().parseUserInfo(content);
                    if (info != null) {
                        Log.i(TAG, "FACECHE:"+info.faceRecognitionSwitch);
                        SharedPreferenceHelper.saveAccountInfo(mContext, info);
                        SharedPreferenceHelper.saveLastLoginMobile(mContext, info.mobile);
                        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_LOGIN_SUCESS));
                        mContext.setJPushAlias();
                        mContext.finish();
                    }
                }
            }
        // 135: WeChat login binding result
        } else if (mEventMainBean.getType() == EventType.NETWORK_WXLOGIN_BANDING) {
            StatusMsg statusMsg = (StatusMsg) mEventMainBean.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG,"NETWORK_WXLOGIN_BANDING content:" + content
                );
                // The raw response data is forwarded to listeners of NOTIFY_WXLOGIN_SUCESS, and
                // the screen closes without storing a token itself.
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_WXLOGIN_SUCESS,content));
                mContext.finish();
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        // 150: WeChat binding result
        } else if(mEventMainBean.getType() == EventType.NETWORK_WX_BANGING){
            StatusMsg statusMsg = (StatusMsg) mEventMainBean.getObj();
            if (statusMsg.isSuccess()) {
                // After a mode-2 bind, user info is refreshed with the stored token; that result
                // goes through the NETWORK_USERINFO_TYPE branch, which saves it and finishes.
                getUserInfo(SharedPreferenceHelper.getUserToken(mContext));
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
            dismissLoadingDialog();
        // 1004: country selected
        }else if(mEventMainBean.getType() == EventType.NOTIFY_SELECT_COUNTRY){
            // Kept so that sendSmsCode uses this calling code instead of the default.
            countryBean = (CountryBean) mEventMainBean.getObj();
            txtCountry.setText(countryBean.callingCode);
        }
    }

    private void getUserInfo(String token) {
        AccountModelImpl.getInstance().getUserInfo(token);
    }

    /**
     * Applies the same identity checks as sendSmsCode, adds a check for a non-empty code, then
     * chooses the binding request by mType.
     */
    private void login(String smsCode) {
        String email = edtPhoneEmail.getText().toString();
        String mobile = edtMobile.getText().toString();
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            if(isMobile){
                ToastUtils.toastShow(mContext, R.string.main_tab_str221);
            }else {
                ToastUtils.toastShow(mContext, R.string.main_tab_str227);
            }
            return;
        }
        if (isMobile) {
            if (!Utils.isMobileNO(mobile)) {
                ToastUtils.toastShow(mContext, R.string.main_tag_str223);
                return;
            }
        } else {
            if (!Utils.isEmailNO(email)) {
                ToastUtils.toastShow(mContext, R.string.main_tab_str222);
                return;
            }
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str226);
            return;
        }
        showLoadingDialog(R.string.submit_title);
        // The new-login binding sends the chosen identity. Mode 2 sends the stored token instead,
        // so the identity field there serves only to pass validation.
        if(mType != 2){
            AccountModelImpl.getInstance().wxLoginBanding(isMobile ? mobile : email, smsCode, openId);
        }else{
            //点击绑定微信接口
            AccountModelImpl.getInstance().wxBanding(SharedPreferenceHelper.getUserToken(mContext), smsCode, openId);
        }

    }
}
