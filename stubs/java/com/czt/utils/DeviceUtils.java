// Stand-in for the mp3recorder library's DeviceUtils: tells phone makers apart by Build.MANUFACTURER / Build.BRAND (no registry serves it).
package com.czt.utils;

import android.os.Build;

public class DeviceUtils {

    public static boolean isDOOVDevice() {
        return isMaker("doov");
    }

    public static boolean isOnePlusDevice() {
        return isMaker("oneplus");
    }

    public static boolean isMeizuDevice() {
        return isMaker("meizu");
    }

    public static boolean isNubiaDevice() {
        return isMaker("nubia");
    }

    public static boolean isXiaomiDevice() {
        return isMaker("xiaomi");
    }

    private static boolean isMaker(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
