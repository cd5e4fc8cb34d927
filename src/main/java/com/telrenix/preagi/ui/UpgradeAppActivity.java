/*
 * Runs the app-upgrade screen. It takes a VersionBean from the "DATA" extra to fill in the release
 * notes and version label, and hides the close icon when the upgrade is mandatory. Tapping upgrade
 * starts an OkHttpUtils download of the APK into the disk cache directory, and its callbacks drive
 * the progress bar. On success the file goes to SystemUtil.InstallApk and is kept in mDownloadFile
 * so the install button can start it again; then runtime permissions are requested. The overridden
 * finish() ignores every close request while the upgrade is mandatory, so versionBean controls
 * both the close icon and whether the screen can end.
 */
package com.telrenix.preagi.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.utils.FileUtils;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SystemUtil;
import com.telrenix.preagi.views.dialog.PromptDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UpgradeAppActivity extends BaseActivity {
    private VersionBean versionBean;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.progress_bar_h)
    ProgressBar progress_bar_h;
    @BindView(R.id.btn_upgrade)
    Button btn_upgrade;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.btn_install)
    Button btn_install;

    @BindView(R.id.lblVersion)
    TextView lblVersion;
    @Override
    protected void init(Bundle savedInstanceState) {


        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // When the activity is started without extras, versionBean stays null, and finish()
            // then treats the screen as closable.
            versionBean =  (VersionBean)bundle.getSerializable("DATA");
            txt_content.setText(versionBean.instructions);
            // The label is a localized prefix string joined directly to the version text, with no
            // separator added here.
            lblVersion.setText(getString(R.string.main_tag_str205)+versionBean.version);
            if(versionBean.ifMandatoryUpgrade){
                // INVISIBLE rather than GONE hides the icon but keeps its layout space, so the
                // rest of the layout does not shift between the two cases.
                img_close.setVisibility(View.INVISIBLE);
            }else{
                img_close.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initViews() {
        needHeader(false);
        setAndroidNativeLightStatusBar(true);
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ButterKnife routes all three bound views to this one handler, and the view id picks the
     * branch.
     */
    @OnClick({R.id.img_close,R.id.btn_upgrade,R.id.btn_install})
    public void onClickView(View view) {
        switch (view.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_install:
                // mDownloadFile is set only in onResponse, so tapping install before a download
                // has finished does nothing.
                if(mDownloadFile!=null) {
                    SystemUtil.InstallApk(this, mDownloadFile.getPath());
                    Log.i("updateapp","升级是否成功  path:"+mDownloadFile.getPath());
                }
                break;
            case R.id.btn_upgrade:

                // Hiding the button stops a second tap from starting a parallel download, and it
                // comes back only through onError.
                btn_upgrade.setVisibility(View.INVISIBLE);
                progress_bar_h.setVisibility(View.VISIBLE);
                downloadFile(versionBean.downloadAddress);

                break;
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Both the fade transition and the real finish run only when there is no VersionBean or the
     * upgrade is optional, so a mandatory upgrade keeps the screen open for good.
     */
    @Override
    public void finish() {
        // A mandatory upgrade cannot be dismissed
        if(versionBean==null||!versionBean.ifMandatoryUpgrade){
            super.finish();
            overridePendingTransition(R.anim.anim_enter_from_alpha, R.anim.anim_exit_from_alpha);
        }

    }
    /**
     * Holds the last successfully downloaded APK and stays null until onResponse runs on a live
     * activity.
     */
    private File mDownloadFile;
    public void downloadFile(String downFileUrl){
        OkHttpUtils
                .get()
                .url(downFileUrl)
                .build()
                .execute(new FileCallBack(FileUtils.getDiskCacheDir(this), System.currentTimeMillis()+".apk")
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("info: ","onError :" + e.getMessage());
                        // The upgrade button comes back so that the download can be tried again.
                        if(!isFinishing()) {
                            if (progress_bar_h != null) {
                                progress_bar_h.setVisibility(View.GONE);
                            }
                            if (btn_upgrade != null) {
                                btn_upgrade.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction, and the cast truncates rather than rounds; for
                        // example 0.375 times 100 gives 37.5, which becomes 37.
                        int result = (int)(progress * 100);
                        Log.e("info: ","inProgress" + result);
                        if(!isFinishing()) {
                            if (progress_bar_h != null) {
                                progress_bar_h.setProgress(result);
                            }
                        }
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Log.e("info: ","onResponse :" + file.getAbsolutePath()+"   "+ file.length());
                        // The installer is launched at once, before the isFinishing check, so it
                        // starts even if the screen is closing.
                        SystemUtil.InstallApk(UpgradeAppActivity.this,file.getPath());
                        if(!isFinishing()) {
                            // The file is stored only while the activity is alive, which is what
                            // later lets btn_install launch the installer again.
                            mDownloadFile = file;
                            if (versionBean.ifMandatoryUpgrade) {//强制升级
                                if (btn_install != null) {
                                    btn_install.setVisibility(View.VISIBLE);
                                }
                                if (progress_bar_h != null) {
                                    progress_bar_h.setVisibility(View.GONE);
                                }
                                if (btn_upgrade != null) {
                                    btn_upgrade.setVisibility(View.INVISIBLE);
                                }
                            } else {//非强制升级
                                if (btn_install != null) {
                                    btn_install.setVisibility(View.VISIBLE);
                                }
                                if (progress_bar_h != null) {
                                    progress_bar_h.setVisibility(View.GONE);
                                }
                                if (btn_upgrade != null) {
                                    btn_upgrade.setVisibility(View.INVISIBLE);
                                }
                            }
                            // Permissions are requested only after a successful download and after
                            // the installer has already been started.
                            checkPermission();
                        }

                    }

                });
    }
    /**
     * Kept as a field so that an already showing prompt can be dismissed before a new one replaces
     * it.
     */
    PromptDialog dialog;
    /**
     * From Android M onward, this collects whichever of five permissions are not yet granted and
     * requests them all at once with request code 100; on older releases it does nothing.
     */
    protected void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            // 读写权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // 获取照相机权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // 获取录音权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // 获取手机状态信息权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // 读取存储权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // When every permission is already granted the list is empty, so no dialog or request
            // appears.
            if (permissions.size() != 0) {
                // On Huawei devices an explanatory PromptDialog comes first, and the system
                // request runs only when the user confirms; cancelling requests nothing.
                if (PhoneInfoUtil.isHuaweiDevice()) {
                    if (dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    dialog = new PromptDialog(this,getString(R.string.main_tag_str280),getString(R.string.main_tag_str278),getString(R.string.sure));
                    dialog.setPromptInterface(new PromptDialog.IPromptInterface() {
                        @Override
                        public void onComplete() {

                            // The lambda can use the local list because it is never reassigned,
                            // which makes it effectively final.
                            ActivityCompat.requestPermissions(UpgradeAppActivity.this, permissions.toArray(new String[0]),100);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]),100);
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_layout;
    }
}
