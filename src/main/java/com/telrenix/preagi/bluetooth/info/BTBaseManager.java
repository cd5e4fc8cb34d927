/*
 * Starts the Bluetooth layer in two stages. init stores the context, starts the event manager,
 * registers this object as a first-tier observer and asks BTProfileManager for its profile
 * proxies. Once the A2DP proxy connects, a service-connect mail reaches handleEvent, which then
 * initializes the device and state managers. The initState flag keeps that second stage to a
 * single run even when the mail arrives again.
 */
package com.telrenix.preagi.bluetooth.info;

import android.content.Context;
import android.util.Log;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.bluetooth.btinterface.MailFlag;
import com.telrenix.preagi.bluetooth.event.BTEventManager;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;
import com.telrenix.preagi.bluetooth.event.IBTObserver;

/**
 * 类描述：BTService 封装实现BTService 正常运行及各状态改变时初始化过程
 */
public class BTBaseManager implements IBTObserver {

    private static final String TAG = "BTBaseManager";
    private Context context;

    private static BTBaseManager btBaseManager;
    final Object contactsLock = new Object();
    final Object callLogsLock = new Object();
    private boolean initState = false;


    private BTBaseManager() {
    }

    public static BTBaseManager getInstance() {
        if (btBaseManager == null) {
            synchronized (BTBaseManager.class) {
                if (btBaseManager == null) {
                    btBaseManager = new BTBaseManager();
                }
            }
        }
        return btBaseManager;
    }


    /**
     * Registration comes before BTProfileManager.init, so this object is already listening when
     * the service-connect mail that init eventually causes is sent.
     */
    public void init(Context context) {
        this.context = context;
        BTEventManager.getInstance().init(context);
        BTObserverManager.getInstance().registerFirstObservers(this);
        BTProfileManager.getInstance().init(context);
    }


    public void release() {

    }

    @Override
    public void handleEvent(int observerFlag, EventMail eventMail) {
        switch (observerFlag) {
            case MailFlag.ACTION_SERVICE_CONNECT_STATE_CHANGED:
                Log.d(TAG, "handleEvent ACTION_SERVICE_CONNECT_STATE_CHANGED" + " initState:" + initState);
                // A reconnecting A2DP proxy sends the mail again. The flag stops the device and
                // state managers from being initialized twice, and they receive the context stored
                // by init.
                if (!initState) {
                    initState = true;
                    //初始化设备管理与蓝牙状态管理
                    BTDeviceManager.getInstance().init(context);
                    BTStateManager.getInstance().init(context);
                }
                break;
            default:
                break;
        }
    }
}
