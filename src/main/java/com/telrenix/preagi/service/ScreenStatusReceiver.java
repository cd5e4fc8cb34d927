/*
 * Ties a wake lock to the screen state: a screen-on broadcast releases it through WakeLockHelper,
 * and a screen-off broadcast acquires it with the receiving context. Other actions are ignored.
 * Both calls go to the one helper held by this receiver object.
 */
package com.telrenix.preagi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrenix.preagi.utils.WakeLockHelper;

public class ScreenStatusReceiver extends BroadcastReceiver {
    private static final String TAG = ScreenStatusReceiver.class.getSimpleName();

    String SCREEN_ON = "android.intent.action.SCREEN_ON";
    String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

    private WakeLockHelper wakeLockHelper = new WakeLockHelper();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SCREEN_ON.equals(intent.getAction())) {//开屏
            Log.i(TAG, "SCREEN_ON");
            wakeLockHelper.releaseWakeLock();
        } else if (SCREEN_OFF.equals(intent.getAction())) {//锁屏
            Log.i(TAG, "SCREEN_OFF");
            wakeLockHelper.acquireWakeLock(context);
        }
    }
}
