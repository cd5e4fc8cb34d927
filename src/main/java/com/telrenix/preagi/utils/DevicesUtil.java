/*
 * Reads display metrics from the given context's resources, so results follow that context's
 * configuration. dp2px rounds to the nearest pixel, e.g. 16 dp at density 1.5 gives 24 px.
 */
package com.telrenix.preagi.utils;

import android.content.Context;

/**
 * Screen size and dp conversion for a given context.
 */
public class DevicesUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
