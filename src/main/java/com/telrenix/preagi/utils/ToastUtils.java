/*
 * Both overloads end in the text overload, which shows the toast through the application context.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text. An empty text shows nothing.
 */
public class ToastUtils {

    public static void toastShow(Context context, int resId) {
        // An unknown id throws Resources.NotFoundException, and an empty resource string shows
        // nothing.
        toastShow(context, context.getString(resId));
    }

    public static void toastShow(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
