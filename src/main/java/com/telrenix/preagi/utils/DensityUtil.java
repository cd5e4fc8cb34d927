/*
 * Converts dp to pixels with the system display density, so no context is needed, rounding to the
 * nearest pixel. E.g. 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
 */
package com.telrenix.preagi.utils;

import android.content.res.Resources;

/**
 * dp 转 px，使用系统的屏幕密度
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
