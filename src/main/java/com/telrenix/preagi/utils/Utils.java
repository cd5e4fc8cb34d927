/*
 * Stateless checks and conversions. The two regex patterns are compiled once and applied to
 * trimmed input, and compareVersion relies on leadingNumber to turn each dotted part into an int.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：版本比较、日期、手机号/邮箱校验、微信是否安装、蓝牙名匹配
 */
public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 手机号只校验位数(不含国家区号): 6 到 15 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^\\d{6,15}$");

    /**
     * Compares dotted numeric versions part by part ("1.10.0" is newer than "1.9"); missing parts
     * count as 0. Returns a value above 0 when version1 is newer, below 0 when older, else 0.
     */
    public static int compareVersion(String version1, String version2) {
        // Both arguments must be non-null. split drops an empty part after a trailing dot, so
        // "1.2." equals "1.2".
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int len = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < len; i++) {
            int v1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            int v2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (v1 != v2) {
                // For example, "2.0.1" against "2.0" reaches the third part, where 1 > 0, and
                // gives 1.
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 数字开头部分的值，如 "3-beta" 为 3，没有数字为 0
     */
    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // Only the leading digits are parsed, so they must fit in an int.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    /**
     * 今天的日期，格式 yyyy-MM-dd
     */
    public static String getToDay() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isEmailNO(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isMobileNO(String mobile) {
        // Accepts only 6 to 15 digits after trimming, so a leading + or inner spaces fail.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the Bluetooth name contains one of the model names, e.g. "Pre-AGI 01A2" for
     * "Pre-AGI".
     */
    public static boolean isContains(List<String> models, String name) {
        for (String model : models) {
            // An empty model string matches every name, an empty list gives false, and name must
            // be non-null.
            if (name.contains(model)) {
                return true;
            }
        }
        return false;
    }
}
