/*
 * Keeps one partial wake lock per helper instance, created on the first acquire and reused
 * afterwards. The lock is not reference counted, so any number of acquires is undone by a single
 * release.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock (CPU stays on while the screen is off) until it is released.
 */
public class WakeLockHelper {
    private static final String TAG = "WakeLockHelper";

    private PowerManager.WakeLock wakeLock;

    public void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "preagi:" + TAG);
            wakeLock.setReferenceCounted(false);
        }
        // The isHeld check skips a second acquire and its log line.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            LogUtil.show(TAG, "acquireWakeLock");
        }
    }

    public void releaseWakeLock() {
        // Does nothing before the first acquire or after the lock is already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            LogUtil.show(TAG, "releaseWakeLock");
        }
    }
}
