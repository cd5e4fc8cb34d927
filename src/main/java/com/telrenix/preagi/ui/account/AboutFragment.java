/*
 * Shows the brand introduction, hotline numbers and app version from cached basic data, and asks
 * the server whether a newer version exists. Two version requests share one handler. The one sent
 * from initViews uses NETWORK_GET_NEW_VERSION2 and stays quiet when nothing is newer. The one sent
 * by tapping the version row uses NETWORK_GET_NEW_VERSION and tells the user they are up to date.
 * Tapping either number dials it, and the agreement and privacy rows open site paths in the
 * browser activity.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.BasicViewBean;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.factory.ActivityFactoryImpl;
import com.telrenix.preagi.utils.H5UrlUtils;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.SystemUtil;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.Utils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

public class AboutFragment extends BaseFragment {
    private static final String TAG = "AboutFragment";
    @BindView(R.id.txtVersion)
    TextView txtVersion;
    @BindView(R.id.txtAbout)
    TextView txtAbout;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.lblVersion)
    TextView lblVersion;
    @BindView(R.id.lblUpdate)
    TextView lblUpdate;
    @BindView(R.id.txtComplaintHotline)
    TextView txtComplaintHotline;
    /**
     * Parsed cached basic data. It stays null when nothing is cached or parsing yields null, and
     * then the three text views keep their layout text.
     */
    private BasicViewBean basicViewBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // 66: silent check; 65: check and tell the user when already up to date
        AccountModelImpl.getInstance().getNewVersion(SharedPreferenceHelper.getUserToken(mContext), EventType.NETWORK_GET_NEW_VERSION2);
    }

    @Override
    protected void init() {
        // TextUtils.isEmpty treats null and the empty string alike, so either one skips parsing
        // entirely.
        String basicData = SharedPreferenceHelper.getBaseView(mContext);
        if (!TextUtils.isEmpty(basicData)) {
            basicViewBean = AccountModelImpl.getInstance().parseBasicViewBean(basicData);
            if (basicViewBean != null) {
                txtAbout.setText(basicViewBean.brandIntroduction);
                txtPhone.setText(basicViewBean.hotline);
                txtComplaintHotline.setText(basicViewBean.complaintHotline);
            }
        }
        // Both version labels start as the installed version. lblVersion may later be overwritten
        // with the server version when a newer one is reported.
        txtVersion.setText(PhoneInfoUtil.GetAppVer(mContext));
        lblVersion.setText(PhoneInfoUtil.GetAppVer(mContext));
    }

    @OnClick({R.id.txtPhone, R.id.imgBack, R.id.rlytVersion, R.id.rlytUser, R.id.rlytPrivacy, R.id.txtComplaintHotline})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtPhone:
                // Dials whatever the hotline view holds, trimmed: the cached hotline, or the
                // layout text if no basic data was parsed.
                SystemUtil.call(mContext, txtPhone.getText().toString().trim());
                break;
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.rlytVersion:
                getNewVersion();
                break;
            case R.id.rlytUser:
                // The agreement and privacy rows differ only in the site path handed to H5UrlUtils
                // before opening the browser activity.
                ActivityFactoryImpl.getInstance().startClassActivity(mContext, BrowserActivity.class, H5UrlUtils.getH5Url(mContext,"/basic/userAgreement"), "");
                break;
            case R.id.rlytPrivacy:
                ActivityFactoryImpl.getInstance().startClassActivity(mContext, BrowserActivity.class, H5UrlUtils.getH5Url(mContext,"/basic/privacy"), "");
                break;
            case R.id.txtComplaintHotline:
                SystemUtil.call(mContext, txtComplaintHotline.getText().toString().trim());
                break;
        }
    }

    /**
     * 获取新版本信息数据
     */
    private void getNewVersion() {
        // This is the user-triggered check. Its event type is what makes onDataMainEvent show the
        // up-to-date toast.
        AccountModelImpl.getInstance().getNewVersion(SharedPreferenceHelper.getUserToken(mContext), EventType.NETWORK_GET_NEW_VERSION);
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {
        // Both request types arrive here. The type matters only when deciding whether to announce
        // that the app is current.
        if (event.getType() == EventType.NETWORK_GET_NEW_VERSION || event.getType() == EventType.NETWORK_GET_NEW_VERSION2) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                String dataResult = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_GET_NEW_VERSIONJSON:" + dataResult);
                if(!TextUtils.isEmpty(dataResult)) {
                    VersionBean versionBean = AccountModelImpl.getInstance().parseVersionBean(dataResult);
                    // A positive comparison is treated as the server version being newer than the
                    // installed one. Zero or negative goes to the up-to-date branch.
                    int ret = Utils.compareVersion(versionBean.version, PhoneInfoUtil.GetAppVer(mContext));
                    Log.i(TAG, "viersion ret:" + ret);
                    if (ret > 0) {//有新版本
                        lblUpdate.setVisibility(View.VISIBLE);
                        // Shows the server version followed by a suffix string, replacing the
                        // installed version set in init.
                        lblVersion.setText(versionBean.version + getString(R.string.main_tag_str192));
                    } else {//已是最新版本
                        // Only the tap-triggered check announces being current. The check from
                        // initViews ends here with no feedback.
                        if (event.getType() == EventType.NETWORK_GET_NEW_VERSION) {
                            ToastUtils.toastShow(mContext, getString(R.string.main_tab_str248));
                        }
                    }
                }else{
                    // A successful response with an empty payload is handled the same as being up
                    // to date.
                    if (event.getType() == EventType.NETWORK_GET_NEW_VERSION) {
                        ToastUtils.toastShow(mContext, getString(R.string.main_tab_str248));
                    }
                }
            } else {
                // Failures show the server's error message for both request types, so the check
                // from initViews can still show a toast.
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        }
    }
}
