/*
 * Shows the profile tab using the stored account's avatar and name, and opens the edit-profile,
 * account-settings and about screens. Logout asks for confirmation, calls the model with the saved
 * token, and on a successful logout event clears the stored account and token, leaves the push
 * session, opens the login screen and closes. A user-info change event re-runs init to refresh the
 * header.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.PromptDialog;

public class MeFragment extends BaseFragment {
    private static final String TAG = "MeFragment";
    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.txtName)
    TextView txtName;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // With no stored account, the views keep their layout defaults. The same default image
        // serves as both the placeholder and the error image for the circular avatar.
        ChatUserInfo accountInfo = SharedPreferenceHelper.getAccountInfo(mContext);
        if (accountInfo != null) {
            GlideUtils.loadCircleImage(mContext, accountInfo.avatar, imgHead, R.mipmap.icon_head_default, R.mipmap.icon_head_default);
            txtName.setText(accountInfo.name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_layout;
    }

    private void logout() {
        // Only onComplete sends the logout request; cancel leaves everything unchanged.
        PromptDialog dialog = new PromptDialog(mContext, getString(R.string.main_tab_str230), getString(R.string.main_tab_str231));
        dialog.setPromptInterface(new PromptDialog.IPromptInterface() {
            @Override
            public void onComplete() {
                showLoadingDialog(R.string.loading);
                // The result comes back as the EventType.logout event handled in onDataMainEvent.
                AccountModelImpl.getInstance().logout(SharedPreferenceHelper.getUserToken(mContext));
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @OnClick({R.id.txtEditUser, R.id.rlytAccountSettings, R.id.rlytAbout, R.id.txtLogout})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtEditUser:
                FragmentUtil.startFragment(mContext, EditUserInfoFragment.class.getName(), 1);
                break;
            case R.id.rlytAccountSettings:
                FragmentUtil.startFragment(mContext, AccountSettingsFragment.class.getName(), 1);
                break;
            case R.id.rlytAbout:
                FragmentUtil.startFragment(mContext, AboutFragment.class.getName(), 1);
                break;
            case R.id.txtLogout:
                logout();
                break;

        }
    }

    @Override
    public void onDataMainEvent(EventMainBean mEventMainBean) {
        // 518: logout result
        if (mEventMainBean.getType() == EventType.logout) {
            dismissLoadingDialog();
            LogUtil.show(TAG,"logout ");
            StatusMsg statusMsg = (StatusMsg) mEventMainBean.getObj();
            if (statusMsg.isSuccess()) {
                // The stored account is overwritten with an empty ChatUserInfo and the token with
                // an empty string, rather than being removed.
                SharedPreferenceHelper.saveAccountInfo(mContext, new ChatUserInfo());
                SharedPreferenceHelper.saveUserToken(mContext, "");
                mContext.setExitLoginJPush();
                // The login screen is started before finish, so the user lands on it rather than
                // on whatever was underneath.
                FragmentUtil.startFragment(mContext, LoginFragment.class.getName());
                mContext.finish();
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        // 1023: user info updated
        }else if(mEventMainBean.getType() == EventType.NOTIFY_UPDATE_INFO_CHANGE){
            // init re-reads the stored account, so the edited avatar and name appear without
            // recreating the fragment.
            init();
        }
    }
}
