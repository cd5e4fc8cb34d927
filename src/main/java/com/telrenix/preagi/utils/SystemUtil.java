/*
 * Wraps system queries and intents: the device language, the package installer for an apk file,
 * the dialer and the screen width. On API 24 and later, InstallApk hands the file over through the
 * FileProvider authority. The intent starters add FLAG_ACTIVITY_NEW_TASK where the context may not
 * be an activity.
 */
package com.telrenix.preagi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 系统相关：系统语言、安装apk、拨号、屏幕宽度
 */
public class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * FileProvider authority declared in AndroidManifest.xml (paths in res/xml/file_paths.xml).
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.telrenix.preagi.fileprovider";

    /**
     * 系统语言代码，如 "zh"、"en"。读取系统配置，不受 app 内切换语言影响
     */
    public static String getLanguage() {
        // Resources.getSystem() carries the device configuration, and entry 0 of getLocales() is
        // the top preferred language.
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void InstallApk(Context context, String apkPath) {
        File file = new File(apkPath);
        LogUtil.show(TAG, "InstallApk:" + apkPath + " exists:" + file.exists());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-activity context without NEW_TASK throws, so the flag is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
