/*
 * Application subclass that applies the user's stored language to the app context, keeps a stack
 * of live activities, and holds app-wide flags and ids. attachBaseContext and
 * onConfigurationChanged both turn the stored language into a short code through getAppLanguage,
 * while getSceneID and getHttpParamLanguage read the same stored value for request parameters.
 * onCreate only records the instance; init must be called separately to set mContext, start the
 * Bluetooth and speech SDKs, install the crash handler and upload crash logs from earlier runs on
 * a background thread.
 */
package com.telrenix.preagi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.czt.utils.FileUtils;
import com.telrenix.preagi.bluetooth.info.BTBaseManager;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.service.PreagiLocalService;
import com.telrenix.preagi.utils.AppLanguageUtils;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.iflytek.cloud.SpeechUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Stack;

public class GlobalApp extends Application {
    public static      boolean wexinBangdingAccount = false;//用户是否绑定过微信
    private static     boolean mscInitialize        = false;
    /**
     * Set only in init and null until then; VoiceRecordManager reads it when it is first created.
     */
    public static      Context mContext;
    private static     GlobalApp mInstance;
    public static final String   PRIVACY_KEY = "privacy_key";
    /**
     * Holds activities in the order addActivity saw them, so getTopActivity returns the most
     * recently added one.
     */
    Stack<Activity> activitys = new Stack<>();
    private             boolean         mIsWeChatForVip = false;//是否是vip，是否开通微信服务

    private static final String TAG = GlobalApp.class.getSimpleName();


    public String mSystemSn = "YOUR_SYSTEM_SN";
    public String clientId = "YOUR_CLIENT_ID";
    public String skillId = "";
    public String sceneId = "";
    public String callId = "208";
    public String offlineSoundConfigId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, including during attachBaseContext,
        // which the framework calls earlier.
        mInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext");
        // The base context is passed in because this Application has no usable context of its own
        // until super.attachBaseContext returns.
        String language = getAppLanguage(base);
        if (!TextUtils.isEmpty(language)) {
            super.attachBaseContext(AppLanguageUtils.attachBaseContext(base, language));
        } else {
            super.attachBaseContext(base);
        }
    }

    public static GlobalApp getInstance() {
        return mInstance;
    }

    /**
     * The speech SDK is guarded by a static flag, but every other step runs again on each call,
     * and each call starts another upload thread.
     */
    public void init(){
        // Assigned before the background thread starts, since that thread reads mContext.
        mContext = this;
        //初始化蓝牙SDK
        BTBaseManager.getInstance().init(this);
        //初始化讯飞
        initializeMsc(this);
        //初始化手机信息
        PhoneInfoUtil.getSystemInfo();
        //捕获异常信息
        CrashHandler.getInstance().init(getApplicationContext());
        //上传异常日志
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传crashlog
                uploadCrashLog();
                //delete tmp file
                com.telrenix.preagi.utils.FileUtils.deleteFilesInDirectory(FileUtils.getAppPathDirectory(mContext));
            }
        }).start();
    }

    public void initPreagiService() {
        Intent intent = new Intent(this, PreagiLocalService.class);
        startService(intent);
    }

    public static void initializeMsc(Context context) {
        // Only the first call creates the speech utility; its parameter string has the form
        // appid=<R.string.app_id>,engine_mode=msc.
        if (mscInitialize) {
            return;
        }
        // 请勿在“ =”与appid之间添加任务空字符或者转义符
        SpeechUtility.createUtility(context, new StringBuffer().append("appid="+context.getString(R.string.app_id)).append(",").append("engine_mode=msc").toString());
        mscInitialize = true;
    }

    /**
     * 退出
     */
    public void exit() {
        finishAllActivity();
    }

    /**
     * 整个程序的退出
     */
    public void finishAllActivity(){
        // Each activity is asked to finish but stays in activitys until removeActivity is called
        // for it.
        for (Activity activity : activitys) {
            activity.finish();
        }
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public void removeActivity(Activity activity){
        activitys.remove(activity);
    }

    public Activity getTopActivity() {
        // Stack.peek throws EmptyStackException when no activity has been added.
        return activitys.peek();
    }

    public void setIsWweixinBangingAccount(boolean dangding){
        this.wexinBangdingAccount = dangding;
    }

    public boolean getIsWeixinBangingAccount(){

        return wexinBangdingAccount;
    }

    public void setIsWeChatForVip(boolean isWeChatFromVip){
        mIsWeChatForVip = isWeChatFromVip;
    }

    public boolean getIsWeChatForVip(){
        return mIsWeChatForVip;
    }

    /**
     * 上传crashlog
     */
    private void uploadCrashLog() {
        // listFiles returns null when the crash directory is missing or not a directory, which
        // ends the upload early.
        String path = com.telrenix.preagi.utils.FileUtils.getDiskCacheDir(GlobalApp.getInstance()) + "/crash/";
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        ChatUserInfo info = SharedPreferenceHelper.getAccountInfo(this);
        // Logs are sent with an empty user id when no account is stored.
        String userId = "";
        if (info != null){
            userId = info.id;
        }
        String type = PhoneInfoUtil.getMachineType();
        String version = PhoneInfoUtil.getSystemVersion();
        String sdkVersion = PhoneInfoUtil.getSDKVersion();
        // Only regular files are read and sent; subdirectories are skipped in this pass and in the
        // delete pass.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                Log.i("uploadCrashLog", "LOG FILE:"+file.getPath());

                String content = readCrashLog(file);
                AccountModelImpl.getInstance().crashLogCreate(userId, type, version, sdkVersion, content);
            }
        }

        // Deletion runs after every send call has been issued and does not check crashLogCreate's
        // outcome.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 获取CrashLog内容
     * @param file
     * @return
     */
    private String readCrashLog(File file) {
        // Each line gets a trailing newline, so lines "a" and "b" become "a\nb\n"; bytes are
        // decoded with the platform default charset.
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file.getPath());
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();

            // Any read failure returns this fixed text instead of partial content, so the caller
            // still sends an entry for the file.
            return "readCrashLog";
        }

        return sb.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        // The stored choice is applied again after each configuration change.
        onLanguageChange();
    }

    private void onLanguageChange() {
        AppLanguageUtils.changeAppLanguage(this, AppLanguageUtils.getSupportLanguage(getAppLanguage(this)));
    }

    /**
     * 获取app的语言
     *
     * @param context
     * @return
     */
    public String getAppLanguage(Context context) {
        // The switch below needs a non-null value, since switching on a null String throws
        // NullPointerException.
        String appLanguage = SharedPreferenceHelper.getLanuage(context);

        // Unlisted values keep this default: "en-US" gives "en", while an unknown value such as
        // "fr-FR" gives "zh", so the result is never empty.
        String language = "zh";
        switch (appLanguage) {
            case "zh-CN":
                language = "zh";
                break;
            case "en-US":
                language = "en";
                break;
            case "russian-RUS":
                language = "ru";
                break;
            case "japanese-JP":
                language = "ja";
                break;
            case "korean-KR":
                language = "ko";
                break;
        }
        return language;
    }
    /**
     * 根据当前选择的语言设置场景ID
     */
    public String getSceneID() {
        // Same stored value and cases as getAppLanguage, mapped to "1" through "5" with "1" as
        // fallback; "japanese-JP" gives "4". This local shadows the sceneId field, which stays
        // unchanged.
        String appLanguage = SharedPreferenceHelper.getLanuage(this);
        String sceneId = "1";
        switch (appLanguage) {
            case "zh-CN":
                sceneId = "1";
                break;
            case "en-US":
                sceneId = "2";
                break;
            case "russian-RUS":
                sceneId = "3";
                break;
            case "japanese-JP":
                sceneId = "4";
                break;
            case "korean-KR":
                sceneId = "5";
                break;
        }
        return sceneId;
    }

    /**
     * http请求参数携带当前选择的语言
     * @return
     */
    public String getHttpParamLanguage() {
        // Returns the stored value as is, such as "zh-CN", not the short code from getAppLanguage.
        return SharedPreferenceHelper.getLanuage(this);
    }
}
