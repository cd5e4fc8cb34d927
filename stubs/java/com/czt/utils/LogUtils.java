// Stand-in for the mp3recorder library's LogUtils: logs through android.util.Log while IS_DEBUGING is set (no registry serves it).
package com.czt.utils;

import android.util.Log;

public class LogUtils {

    public static boolean IS_DEBUGING = true;

    public static void i(String tag, String msg) {
        if (IS_DEBUGING) {
            Log.i(tag, msg);
        }
    }
}
