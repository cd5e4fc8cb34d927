/*
 * Writes info-level log lines; a null message is logged as the text "null".
 */
package com.telrenix.preagi.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static void show(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
