/*
 * Turns each connectivity broadcast into one EventBus event that carries only whether a network is
 * connected. The state is read from the active network when the broadcast arrives, not from the
 * intent's extras.
 */
package com.telrenix.preagi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化监听: posts NETWORK_CONTENT_STATUS (9998) when a network is connected, otherwise
 * NETWORK_NO_CONTENT_STATUS (9999). Registered by MainActivity.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        LogUtil.show(TAG, "onReceive " + intent.getAction() + " connected:" + connected);
        // An event is posted on every broadcast, also when the state did not change, so
        // subscribers may see the same status twice.
        EventBus.getDefault().post(new EventMainBean(connected ? EventType.NETWORK_CONTENT_STATUS : EventType.NETWORK_NO_CONTENT_STATUS));
    }
}
