/*
 * Lets the user edit their profile name, a two-way sex choice and their avatar, then submit the
 * changes. init asks the server for an upload credential for "avatar". Picking a photo scales it
 * into a temporary PNG, shows it in imgHead and uploads it through CosUploadUtils with that
 * credential. The resulting URL is then reported to the server, and the reply (file id and URL) is
 * kept in mUploadFileRetBean. Save sends the name, mSex and those file fields as an account-change
 * request. Replies arrive as EventMainBean events in onDataMainEvent; a successful change triggers
 * a fresh user-info fetch, which is cached before an update notice is posted and the host
 * finishes.
 */
package com.telrenix.preagi.ui.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.cos.CosUploadFileCallback;
import com.telrenix.preagi.cos.CosUploadUtils;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.BitmapUtils;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.ImageHelper;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.PromptDialog;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditUserInfoFragment extends BaseFragment {
    private static final String TAG = EditUserInfoFragment.class.getSimpleName();
    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.lltyMan)
    LinearLayout lltyMan;
    @BindView(R.id.lltyWoMan)
    LinearLayout lltyWoMan;


    /**
     * Selected sex code: tapping the lltyMan row sets 1 and tapping lltyWoMan sets 2. initSex
     * treats any value other than 1 as the lltyWoMan choice. It stays 1 unless initViews finds a
     * cached account.
     */
    private int mSex=1;

    /**
     * Server reply to the last completed avatar upload. It stays null until ossUploadComplete
     * succeeds; while it is null, saveUserInfo sends an empty file id and an empty URL.
     */
    private UploadFileRetBean mUploadFileRetBean;
    /**
     * Upload credential parsed from the NETWORK_GET_SECURITY_TOKEN reply to the request sent in
     * init. uploadFileOss hands it to CosUploadUtils and reads its requestId when reporting the
     * upload.
     */
    private SecurityUploadBean securityUploadBean;
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Prefills the form from the cached account. With nothing cached, the fields keep their
        // layout defaults, mSex stays 1 and initSex is not called, so neither row background is
        // changed.
        ChatUserInfo chatUserInfo = SharedPreferenceHelper.getAccountInfo(mContext);
        if (chatUserInfo != null) {

            GlideUtils.loadCircleImage(mContext, chatUserInfo.avatar, imgHead,R.mipmap.icon_head_default,R.mipmap.icon_head_default);
            edtName.setText(chatUserInfo.name);

            mSex=chatUserInfo.sex;
            initSex();

        }
    }



    /**
     * Marks the choice by swapping two backgrounds: the chosen row gets style3 and the other gets
     * style2. For example, mSex=2 gives lltyMan style2 and lltyWoMan style3.
     */
    private void initSex(){
        if(mSex==1){
            lltyMan.setBackgroundResource(R.drawable.shape_button_style3_bg);
            lltyWoMan.setBackgroundResource(R.drawable.shape_button_style2_bg);
        }else{
            lltyMan.setBackgroundResource(R.drawable.shape_button_style2_bg);
            lltyWoMan.setBackgroundResource(R.drawable.shape_button_style3_bg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_userinfo_layout;
    }

    @Override
    protected void init() {
        // Fetches the upload credential up front, so it is ready when a photo is picked. The reply
        // comes back as NETWORK_GET_SECURITY_TOKEN and fills securityUploadBean.
        AccountModelImpl.getInstance().securityToken(SharedPreferenceHelper.getUserToken(mContext), "avatar");
    }


    /**
     * One handler serves all five clickable views; EditUserInfoFragment_ViewBinding forwards their
     * clicks here.
     */
    @OnClick({R.id.imgBack, R.id.txtSave,R.id.imgChangeHead,R.id.lltyMan,R.id.lltyWoMan})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.imgChangeHead:
                // When PhoneInfoUtil.isHuaweiDevice() is true, the picker opens here only if
                // storage and camera permissions are already held. Otherwise requestPicPermissions
                // shows a prompt, and the picker is opened later from onRequestPermissionsResult.
                // For all other devices the picker opens directly.
                if (PhoneInfoUtil.isHuaweiDevice()&&!requestPicPermissions()) {
                    return;
                }
                // Request code 3 is the value onActivityResult matches to recognise the picker's
                // answer.
                ImageHelper.openPictureChoosePage(mContext, 3, 1);
                break;
            case R.id.txtSave:
                saveUserInfo();
                break;
            case R.id.lltyMan:
                mSex=1;
                initSex();
                break;
            case R.id.lltyWoMan:
                mSex=2;
                initSex();
                break;
        }
    }

    /**
     * Builds the list of missing permissions among write storage, read storage and camera, and
     * returns true only when none is missing. If any is missing, it posts
     * NOTIFY_REQUEST_LOCATION_CANCEL, shows a prompt and returns false. Confirming the prompt
     * requests just the missing ones with code 157, the code onRequestPermissionsResult checks.
     * Cancelling does nothing, so the picker stays closed.
     */
    private boolean requestPicPermissions() {
        List<String> permissionNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.WRITE_EXTERNAL_STORAGE 1");
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.READ_EXTERNAL_STORAGE 1");
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.CAMERA);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.CAMERA 1");
        }


        if (!permissionNeeded.isEmpty()) {
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_LOCATION_CANCEL));

            PromptDialog promptDialog = new PromptDialog(mContext, mContext.getString(R.string.main_tag_str283), mContext.getString(R.string.main_tag_str282), mContext.getString(R.string.sure));
            promptDialog.setPromptInterface(new PromptDialog.IPromptInterface() {
                @Override
                public void onComplete() {
                    ActivityCompat.requestPermissions(mContext, permissionNeeded.toArray(new String[0]), 157);
                }

                @Override
                public void onCancel() {

                }
            });
            promptDialog.show();
            return false;
        }


        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the picker's request code 3 together with RESULT_OK; any other result,
        // including a cancelled pick, is ignored.
        if (requestCode == 3 && mContext.RESULT_OK == resultCode) {
            List<String> photoPathList = Matisse.obtainPathResult(data);
            if (photoPathList != null && photoPathList.size() > 0) {

                try {

                    // The loading dialog is shown once before the loop. It is dismissed by the
                    // upload callbacks, or by the catch block if decoding or saving throws.
                    showLoadingDialog(R.string.submit_title);
                    for (String photoPath : photoPathList) {
                        Log.i(TAG, "jllfile:" + photoPath);
                        if (!TextUtils.isEmpty(photoPath)) {
                            File file = new File(photoPath);
                            // Paths that point to no file are skipped, and the loop moves on to
                            // the next pick.
                            if (!file.exists()) {
                                LogUtil.show(TAG, "文件不存在 ");
                                continue;
                            }


                            LogUtil.show(TAG, "文件大小: " + (file.length() / 1024));

                            // A millisecond timestamp gives each pick its own name in the app's
                            // external files directory. The delete clears any leftover file with
                            // the same name.
                            String tempPath = mContext.getExternalFilesDir(null).getPath() + "/" + System.currentTimeMillis() + ".png";
                            Log.i(TAG, "tempPath:" + tempPath);
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            // Decodes, scales and writes the scaled copy to tempPath before
                            // recycling the bitmap. The preview and the upload both read the saved
                            // file, not the bitmap.
                            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                            bitmap = BitmapUtils.getScaledBitmap(bitmap);
                            BitmapUtils.saveBitmapToSdcard(tempPath, bitmap);
                            bitmap.recycle();
                            GlideUtils.loadCircleImage(mContext, tempPath, imgHead, R.mipmap.icon_head, R.mipmap.icon_head);

                            // Starts the asynchronous upload of the scaled copy; the dialog stays
                            // up until the upload's callbacks close it.
                            uploadFileOss(tempPath);
                        }
                    }
                } catch (Exception ex) {
                    // On failure the dialog is closed, but the preview may already show the new
                    // picture even though nothing was uploaded.
                    ex.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        }
    }

    /**
     * The name is trimmed and must not be empty; the sex is sent as text, for example mSex=2
     * becomes "2". The reply arrives as NETWORK_ACCOUNT_CHANGE.
     */
    private void saveUserInfo() {
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str11);
            return;
        }



        String fileId = "";
        String fileUrl = "";
        if (mUploadFileRetBean != null) {
            fileId = mUploadFileRetBean.id;
            fileUrl = mUploadFileRetBean.url;
        }
        showLoadingDialog(R.string.submit_title);
        AccountModelImpl.getInstance().accountChange(SharedPreferenceHelper.getUserToken(mContext), name, mSex + "", fileId, fileUrl);
    }


    @Override
    public void onDataMainEvent(EventMainBean eventMainBean) {
        // First step of saving: a successful change is followed by a user-info fetch, whose reply
        // is handled in the NETWORK_USERINFO_TYPE branch. A failed change only shows the server's
        // error.
        if (eventMainBean.getType() == EventType.NETWORK_ACCOUNT_CHANGE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_ACCOUNT_CHANGE ");
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            if (statusMsg.isSuccess()) {

                getUserInfo(SharedPreferenceHelper.getUserToken(mContext));
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }


        } else if (eventMainBean.getType() == EventType.NETWORK_USERINFO_TYPE) {
            // Second step of saving: the fresh user info is parsed, cached with its mobile number,
            // NOTIFY_UPDATE_INFO_CHANGE is posted and the host finishes. An empty or unparsable
            // reply leaves the screen open without a message.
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
                        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_UPDATE_INFO_CHANGE));
                        mContext.setJPushAlias();
                        mContext.finish();
                    }
                }
            }

        } else if (eventMainBean.getType() == EventType.NETWORK_GET_SECURITY_TOKEN) {
            // Credential reply to init's request. Empty content leaves any earlier
            // securityUploadBean in place.
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                // upload credentials are not written to the log
                LogUtil.show(TAG, "content received");
                if (!TextUtils.isEmpty(content)) {
                    securityUploadBean = AccountModelImpl.getInstance().parseSecurityUploadBean(content);
                }
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        }
    }


    private void getUserInfo(String token) {
        AccountModelImpl.getInstance().getUserInfo(token);
    }


    /**
     * Uploads in two steps. CosUploadUtils puts the file using the credential; on success the
     * access URL is reported with fixed "0" values and the credential's requestId. That reply is
     * parsed into mUploadFileRetBean, ready for the next save. The dialog is dismissed after the
     * report or after an upload failure.
     */
    private void uploadFileOss(String path) {
        CosUploadUtils.upload(mContext, securityUploadBean, path, new CosUploadFileCallback() {
            @Override
            public void onCallbackSucess(String accessUrl) {
                AccountModelImpl.getInstance().ossUploadComplete(SharedPreferenceHelper.getUserToken(mContext), "avatar", "0", accessUrl, "0", "0", "0", "0", securityUploadBean.requestId, new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg statusMsg) {
                        if (statusMsg.isSuccess()) {
                            String content = statusMsg.getData();
                            LogUtil.show(TAG, "user ossUploadComplete content:" + content);
                            mUploadFileRetBean = AccountModelImpl.getInstance().parseUploadFileRetBean(content);
                        } else {
                            ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                        }
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onCallbackFail(String errno) {
                dismissLoadingDialog();
            }

            @Override
            public void onProgress(long progress, long max) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 157 from requestPicPermissions is handled. The picker opens when the first
        // result entry is granted, whichever permission it belongs to.
        Log.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + "  grantResults.length:" + grantResults.length);

        if (requestCode == 157) {
            if (grantResults.length > 0
                    && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                ImageHelper.openPictureChoosePage(mContext, 3, 1);
            }

        }
    }
}
