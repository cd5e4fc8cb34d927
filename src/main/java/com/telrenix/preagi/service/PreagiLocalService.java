package com.telrenix.preagi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.telrenix.preagi.R;

/**
 * Foreground service of the voice conversation, started by CallFragment. It cannot be bound.
 */
public class PreagiLocalService extends Service {
    private static final String TAG = PreagiLocalService.class.getSimpleName();
    private static final String CHANNEL_ID = "preagi_voice";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        // Entering the foreground at once meets the deadline Android sets after
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.notification_live_start), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.notification_live_start))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        startForeground(R.string.notification_live_start, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
