/*
 * Passes a permission rationale query straight to ActivityCompat, which reads the activity's
 * permission state.
 */
package com.telrenix.preagi.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 权限相关
 */
public class PermissionUtils {

    /**
     * True when the system would show a rationale for this permission, that is after the user
     * refused it once without choosing "don't ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // Also false when the permission was never requested or is already granted, so false alone
        // does not mean a permanent refusal.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
