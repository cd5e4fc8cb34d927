/*
 * Shows the signed-in account's contact detail and WeChat binding state, and offers to change the
 * contact, bind or unbind WeChat, or delete the account. updateInfo reads account data from shared
 * preferences and reruns whenever an update event arrives. Taps open the matching screen or start
 * either a WeChat authorization request or a delete confirmation. Results come back as
 * EventMainBean events in onDataMainEvent, where a successful delete clears the stored session and
 * broadcasts NOTIFY_LOGOUT_CLOSE, an event this screen also closes on.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.PromptDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class AccountSettingsFragment extends BaseFragment {
    @BindView(R.id.txtEmail)
    TextView txtEmail;
    @BindView(R.id.txtBind)
    TextView txtBind;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    private final static String TAG = AccountSettingsFragment.class.getSimpleName();
    /**
     * Last account read from preferences; while it is null, taps on the bind row do nothing.
     */
    private ChatUserInfo chatUserInfo;
    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI mWxApi;
    /**
     * Set by updateInfo; decides which change screen a tap on the contact row opens.
     */
    private boolean isMobile = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_settings_layout;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The API object is created and registered each time the view is set up, and bangingWx
        // reuses it.
        mWxApi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER", true);
        mWxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        updateInfo();
    }

    /**
     * A non-empty mobile takes priority: the title switches and the mobile is shown, otherwise the
     * email is shown. The bind label follows whether wxUnionid is set, and onClickView uses the
     * same test to choose between unbinding and binding.
     */
    private void updateInfo() {
        chatUserInfo = SharedPreferenceHelper.getAccountInfo(mContext);
        if (chatUserInfo != null) {
            txtEmail.setText(chatUserInfo.email);
            if (!TextUtils.isEmpty(chatUserInfo.mobile)) {
                txtTitle.setText(R.string.main_tag_str221);
                txtEmail.setText(chatUserInfo.mobile);
                isMobile = true;
            } else {
                txtEmail.setText(chatUserInfo.email);
                isMobile = false;
            }
            if (!TextUtils.isEmpty(chatUserInfo.wxUnionid)) {
                txtBind.setText(R.string.main_tab_str363);
            } else {
                txtBind.setText(R.string.main_tab_str367);
            }
        }
    }

    @OnClick({R.id.imgBack, R.id.txtEmail, R.id.llytDestoryAccount, R.id.txtBind})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.txtEmail:
                if (isMobile) {
                    FragmentUtil.startFragment(mContext, AccountChangeMobileFragment.class.getName());
                } else {
                    FragmentUtil.startFragment(mContext, AccountChangeFragment.class.getName());
                }
                break;
            case R.id.llytDestoryAccount:
                destroyAccount();
                break;
            case R.id.txtBind:
                if (chatUserInfo != null) {
                    if (!TextUtils.isEmpty(chatUserInfo.wxUnionid)) {
                        closeWx();
                    } else {
                        bangingWx();
                    }
                }
                break;
        }
    }

    /**
     * Nothing is sent until the user confirms; cancelling leaves the account untouched, and a
     * confirmed request reports back as a destroyAccount event.
     */
    private void destroyAccount() {
        PromptDialog dialog = new PromptDialog(mContext,
                getString(R.string.main_tag_str273), getString(R.string.main_tag_str274),
                getString(R.string.main_tab_str176));
        dialog.setPromptInterface(new PromptDialog.IPromptInterface() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                showLoadingDialog(R.string.loading);
                AccountModelImpl.getInstance().destroyAccount(SharedPreferenceHelper.getUserToken(mContext));
            }
        });
        dialog.show();
    }

    @Override
    public void onDataMainEvent(EventMainBean bean) {
        // Both update events reload the stored account, so the labels and isMobile reflect the
        // latest data.
        if (bean.getType() == EventType.NOTIFY_WX_INFO_UPDATE
                || bean.getType() == EventType.NOTIFY_UPDATE_INFO_CHANGE) {
            updateInfo();
        } else if (bean.getType() == EventType.NOTIFY_LOGOUT_CLOSE) {
            mContext.finish();
        } else if (bean.getType() == EventType.NOTIFY_WXBIND_START) {
            // The event's payload must be a String; it is forwarded with type 2 to the bind
            // screen.
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_DATA", (String) bean.getObj());
            bundle.putInt("BUNDLE_DATA_TYPE", 2);
            FragmentUtil.startFragment(mContext, LoginWxBindFragment.class.getName(), bundle);
        } else if (bean.getType() == EventType.destroyAccount) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "destroyAccount");
            StatusMsg statusMsg = (StatusMsg) bean.getObj();
            // Success empties the stored account and token, tells other screens to close through
            // NOTIFY_LOGOUT_CLOSE, then finishes this one.
            if (statusMsg.isSuccess()) {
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

    private void closeWx() {
        FragmentUtil.startFragment(mContext, LoginWxBindCloseFragment.class.getName(), 1);
    }

    private void bangingWx() {
        // Without the client app installed, nothing is sent and a toast is shown instead.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            // sendReq runs on a background thread, and the global binding flag is set only when
            // sendReq returns true.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_微信登录";
                    if (mWxApi.sendReq(req)) {
                        GlobalApp.getInstance().setIsWweixinBangingAccount(true);
                    }
                }
            }).start();
        } else {
            ToastUtils.toastShow(mContext, R.string.not_install_we_chat);
        }
    }
}
