/*
 * Splash screen that applies the app language, waits 3000 ms on the main thread and then moves on.
 * If the stored check state is true, it first shows the privacy dialog: agreeing stores false and
 * moves on, and disagreeing finishes this screen. Moving on re-applies the language, opens
 * MainActivity when a login is stored or LoginFragment otherwise, and finishes the splash. Pending
 * callbacks are dropped in onDestroy.
 */
package com.telrenix.preagi.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.account.LoginFragment;
import com.telrenix.preagi.utils.AppLanguageUtils;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.SystemUtil;
import com.telrenix.preagi.views.dialog.PrivaceDialog;

public class StartActivity extends BaseActivity {
    /**
     * Bound to the main looper so the delayed step runs on the UI thread, where the dialog can be
     * shown; onDestroy clears it.
     */
    Handler handler=new Handler(Looper.getMainLooper());

    @Override
    protected void init(Bundle savedInstanceState) {
        initLanuage();

        handler. postDelayed(()->{
            // True means the privacy dialog is still to be shown; agreement stores false, so later
            // launches go straight to jumpMain.
            boolean showPrivacy = SharedPreferenceHelper.getCheckState(StartActivity.this);
            Log.i("TAG","onResume local_name"+getString(R.string.local_name)+" setLocal:"+ SharedPreferenceHelper.getLanuage(this));
               /** 1、若无同意状态则弹出协议弹窗，并存储用户同意状态*/
            if (showPrivacy){
                final PrivaceDialog dialog = new PrivaceDialog(StartActivity.this);
                dialog.setPromptInterface(new PrivaceDialog.IPromptInterface() {
                    @Override
                    public void onComplete() {
                        // Stored before jumpMain, so the dialog does not come back on the next
                        // launch.
                        SharedPreferenceHelper. saveCheckState(StartActivity.this, false);
                        jumpMain();
                    }

                    @Override
                    public void onDisagree() {
                        // Disagreeing finishes without opening any other screen.
                        finish();
                    }
                });
                dialog.show();
            }else {
                jumpMain();
            }


        },3000 );
    }

    /**
     * 进入主页或登录页
     */
    final void jumpMain() {
        // Runs again after the delay. On a first launch the earlier call has already stored a tag,
        // so this call takes the stored branch. For example, a device on ja gets changeAppLanguage
        // ja and japanese-JP stored, then ja again here.
        initLanuage();
        if (SharedPreferenceHelper.isLogin(StartActivity.this)) {
            startUpAlphaActivity(MainActivity.class, null);
        }else {
            FragmentUtil.startFragment(StartActivity.this, LoginFragment.class.getName());
        }
        // Finished in both branches, so back from the next screen does not return to the splash.
        finish();
    }

    private void initLanuage() {
        String local = SharedPreferenceHelper.getLanuage(this);
        Log.i("jumpMain","onResume ra1:"+getString(R.string.local_name)+" setLocal:"+ SharedPreferenceHelper.getLanuage(this)+" getLanguage:"+ SystemUtil.getLanguage()+"  cur:"+local);

        // Empty or absent means no stored choice, so the system code picks the locale and its
        // stored tag. Any code other than ru, ja, ko or zh, for example de, falls back to en and
        // en-US.
        if(TextUtils.isEmpty(local)){
            String language = SystemUtil.getLanguage();
            switch (language) {
                case "ru":
                    AppLanguageUtils.changeAppLanguage(this, "ru");
                    SharedPreferenceHelper.setLanuage(this,"russian-RUS");
                    break;
                case "ja":
                    AppLanguageUtils.changeAppLanguage(this, "ja");
                    SharedPreferenceHelper.setLanuage(this,"japanese-JP");
                    break;
                case "ko":
                    AppLanguageUtils.changeAppLanguage(this, "ko");
                    SharedPreferenceHelper.setLanuage(this,"korean-KR");
                    break;
                case "zh":
                    AppLanguageUtils.changeAppLanguage(this, "zh");
                    SharedPreferenceHelper.setLanuage(this,"zh-CN");
                    break;
                default:
                    AppLanguageUtils.changeAppLanguage(this, "en");
                    SharedPreferenceHelper.setLanuage(this,"en-US");
                    break;
            }
        }else {
            // A stored tag is mapped back to its language code; an unknown tag changes nothing and
            // the current locale stays.
            switch (local) {
                case "russian-RUS":
                    AppLanguageUtils.changeAppLanguage(this, "ru");
                    break;
                case "japanese-JP":
                    AppLanguageUtils.changeAppLanguage(this, "ja");
                    break;
                case "en-US":
                    AppLanguageUtils.changeAppLanguage(this, "en");
                    break;
                case "korean-KR":
                    AppLanguageUtils.changeAppLanguage(this, "ko");
                    break;
                case "zh-CN":
                    AppLanguageUtils.changeAppLanguage(this, "zh");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        needHeader(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}
