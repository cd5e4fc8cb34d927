/*
 * Reads device details from android.os.Build and the app's version from the package manager, and
 * answers vendor questions. Every vendor check goes through isVendor, which matches against both
 * the manufacturer and the brand, so a device counts when either field holds the name. The methods
 * are static and keep no state. getSystemInfo only logs the values the getters return.
 */
package com.telrenix.preagi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 手机信息：机型、系统版本、app版本、厂商判断
 */
public class PhoneInfoUtil {
    private static final String TAG = "PhoneInfoUtil";

    /**
     * 打印手机信息
     */
    public static void getSystemInfo() {
        // Logs everything on one line under the PhoneInfoUtil tag and returns nothing.
        LogUtil.show(TAG, "model:" + getMachineType() + " release:" + getSystemVersion() + " sdk:" + getSDKVersion()
                + " manufacturer:" + Build.MANUFACTURER + " brand:" + Build.BRAND);
    }

    /**
     * 手机型号
     */
    public static String getMachineType() {
        return Build.MODEL;
    }

    /**
     * 系统版本，如 "14"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SDK 版本号，如 "34"
     */
    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * app 版本名(versionName)，读取失败时返回空字符串
     */
    public static String GetAppVer(Context context) {
        try {
            // Flags 0 ask only for the basic package record. A missing package or any other
            // exception is logged and gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtil.show(TAG, "GetAppVer error:" + e.getMessage());
            return "";
        }
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static boolean isHuaweiDevice() {
        // Two names are tried, and a match on either one in manufacturer or brand is enough.
        return isVendor("huawei") || isVendor("honor");
    }

    public static boolean isOnePlusDevice() {
        return isVendor("oneplus");
    }

    public static boolean isNubiaDevice() {
        return isVendor("nubia");
    }

    public static boolean isMeizuDevice() {
        return isVendor("meizu");
    }

    public static boolean isDOOVDevice() {
        return isVendor("doov");
    }

    public static boolean isXiaomiDevice() {
        return isVendor("xiaomi") || isVendor("redmi");
    }

    /**
     * 厂商或品牌名包含 name (不区分大小写)
     */
    private static boolean isVendor(String name) {
        // Null fields become "", so contains() never sees null. Lowercasing makes the match
        // case-insensitive, because the names passed in are lowercase.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String b = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        // The check is a substring match, not equality, so a manufacturer "ABC Mobile" matches the
        // name "abc".
        return m.contains(name) || b.contains(name);
    }
}
