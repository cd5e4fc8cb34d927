/*
 * Runs as a foreground service that turns two in-app broadcasts into recording commands on the
 * shared VoiceRecordManager. onCreate first puts the service in the foreground with a
 * notification, and each onStartCommand then registers myBroadcastReceiver for the start and stop
 * actions. A start action calls startRecord on the manager, and any other delivered action calls
 * resetVoice. onDestroy removes the receiver and cancels the notification posted under the same
 * id.
 */
package com.telrenix.preagi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telrenix.preagi.Mqtt.VoiceRecordManager;
import com.telrenix.preagi.R;

public class RecordService extends Service {
    private static final String TAG = RecordService.class.getSimpleName();
    /**
     * The string resource id doubles as the notification id. startForeground posts under
     * R.string.notification_live_start too, so cancelling this id in onDestroy targets that same
     * notification.
     */
    private int NOTIFICATION = R.string.notification_live_start;
    private NotificationManager notificationManager;
    MediaRecorder recorder;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Called here, before any start command is handled, so the service is in the foreground as
        // soon as it is created.
        startForeground();
        Log.i(TAG, "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        IntentFilter intentFilter = new IntentFilter();
        // Priority only changes the order in which ordered broadcasts reach receivers;
        // Integer.MAX_VALUE puts this receiver at the top of that order.
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction("com.action.startrecord");
        intentFilter.addAction("com.action.stoprecord");
        // With RECEIVER_NOT_EXPORTED, only broadcasts from this app reach the receiver. This
        // registration repeats on every start command, not once per service.
        ContextCompat.registerReceiver(this, myBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Returns Service's default start mode, so restart after the process is killed follows the
        // framework default.
        return super.onStartCommand(intent, flags, startId);
    }

    public BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "myBroadcastReceiver action:" + action);
            if ("com.action.startrecord".equals(action)) {
                startRecord();
            } else {
                stopRecord();
            }
        }
    };

    private void startRecord() {
        Log.i(TAG, "startRecord 1");
        VoiceRecordManager.getInstance().startRecord();
        Log.i(TAG, "startRecord 2");
    }

    private void stopRecord() {
        Log.i(TAG, "stopRecord 1");
        // Stopping calls resetVoice on the same singleton that startRecord used.
        VoiceRecordManager.getInstance().resetVoice();
        Log.i(TAG, "stopRecord 3");
    }

    private void showNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, RecordService.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("正在通话")
                .setContentTitle(getText(R.string.notification_live_start))
                .setContentTitle("正在运行")
                .setContentIntent(contentIntent)
                .build();
        notificationManager.notify(NOTIFICATION, notification);
        startForeground(R.string.notification_live_start, notification);
    }

    private void startForeground() {

        // FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent before this one is made,
        // and FLAG_IMMUTABLE keeps holders of the PendingIntent from changing its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, RecordService.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification;
        // From API 26 a notification must name a channel, so the channel "sss" is created before
        // the builder refers to that id. Older versions build the notification without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("sss", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this,"sss")
                    .setContentTitle("name")
                    .setContentText("getAuthor")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("name")
                    .setContentText("getAuthor")
                    .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).build();

        }
        // Both branches end here with the same id that onDestroy cancels through
        // notificationManager.
        startForeground(R.string.notification_live_start, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One call removes the receiver however many start commands registered it.
        unregisterReceiver(myBroadcastReceiver);
        notificationManager.cancel(NOTIFICATION);
    }

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding yields no interface, so the service is driven only through
        // start commands and broadcasts.
        return null;
    }
}
