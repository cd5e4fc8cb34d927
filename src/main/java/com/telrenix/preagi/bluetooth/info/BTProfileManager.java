/*
 * Holds the A2DP and headset profile proxies and routes connect, pair, voice-recognition and
 * status requests to them. init asks the default adapter for both proxies asynchronously. Each
 * listener stores its proxy on connect and clears it on disconnect. Only the A2DP connection
 * posts, 500 ms later on the main looper, the service-connect mail that drives the rest of
 * initialization. The request methods tolerate a proxy that is not connected yet: state queries
 * fall back to 0 or false, and other calls catch the failure and print its stack trace, so no
 * exception reaches the caller.
 */
package com.telrenix.preagi.bluetooth.info;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.bluetooth.btinterface.MailFlag;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;

public class BTProfileManager {
   public  static final String TAG ="BTProfileManager";
    private BluetoothA2dp bluetoothA2dp;   // 蓝牙音乐协议
    private BluetoothHeadset bluetoothHeadset; // 蓝牙电话协议
    /**
     * Assigned in init. Until then, request methods that resolve an address throw inside their try
     * block and do nothing.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Bound to the main looper, so the delayed service-connect mail is sent from the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static BTProfileManager btProfileManager;
    private Context context;

    private BTProfileManager() {
    }

    /**
     * The instance is created lazily on first use, and the class lock is taken only while it is
     * still null.
     */
    public static BTProfileManager getInstance() {
        if (btProfileManager == null) {
            synchronized (BTProfileManager.class) {
                if (btProfileManager == null) {
                    btProfileManager = new BTProfileManager();
                }
            }
        }
        return btProfileManager;
    }


    public void init(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.i(TAG, "getProfileProxy init");
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.i(TAG, " getProfileProxy onServiceConnected 1");
                bluetoothA2dp = (BluetoothA2dp) proxy;
                Log.i(TAG, "getProfileProxy a2dp onServiceConnected 2");
                // 延迟通知服务连接状态变化 (3052)
                handler.postDelayed(() -> {
                    EventMail eventMail = new EventMail();
                    eventMail.putData(MailFlag.EXTRA_STATE, true);
                    BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_SERVICE_CONNECT_STATE_CHANGED, eventMail);
                }, 500);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                Log.i(TAG, "getProfileProxy onServiceConnected 3");
                // Clearing the field sends later requests down their not-connected path instead of
                // using a stale proxy.
                bluetoothA2dp = null;
                Log.i(TAG, "getProfileProxy a2dp onServiceConnected 4");
            }
        }, BluetoothProfile.A2DP); // 音乐
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.i(TAG, "getProfileProxy onServiceConnected 1");
                bluetoothHeadset = (BluetoothHeadset) proxy;
                Log.i(TAG, "getProfileProxy hfp onServiceConnected 2");
            }

            @Override
            public void onServiceDisconnected(int profile) {
                Log.i(TAG, "getProfileProxy onServiceConnected 3");
                // Clearing the field makes the voice-recognition and audio checks fail into their
                // catch blocks and return their defaults.
                bluetoothHeadset = null;
                Log.i(TAG, " getProfileProxy hfp onServiceConnected 4");
            }
        }, BluetoothProfile.HEADSET); // 电话

    }

    /**
     * 功能： 返回Headset 当前协议状态
     * 输入参数：蓝牙设备
     * 返回参数：状态
     */
    public int getHeadsetClientConnectionState(BluetoothDevice bluetoothDevice) {
        // Returns 0, the value of BluetoothProfile.STATE_DISCONNECTED, both when the proxy is
        // missing and when the query throws. Callers therefore cannot tell either case apart from
        // a real disconnect.
        try {
            if (bluetoothHeadset != null) {
                return bluetoothHeadset.getConnectionState(bluetoothDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 功能： 返回A2dp 当前协议状态
     * 输入参数：蓝牙设备
     * 返回参数：状态
     */
    public int getA2dpSinkConnectionState(BluetoothDevice bluetoothDevice) {
        try {
            Log.i(TAG, "getA2dpSinkConnectionState");
            if (bluetoothA2dp != null) {
                // The state is queried twice: once for the log and once for the return value.
                Log.i(TAG, "getA2dpSinkConnectionState :" + bluetoothA2dp.getConnectionState(bluetoothDevice));
                return bluetoothA2dp.getConnectionState(bluetoothDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 功能： 连接HFP A2DP协议
     * 输入参数：蓝牙地址
     * 返回参数：void
     */
    public void requestBtConnectHfpA2dp(String btAddress) {
        Log.i(TAG, "requestBtConnectHfpA2dp address:"+ btAddress);
        try {
            // If the string is not a valid Bluetooth address, getRemoteDevice throws
            // IllegalArgumentException, which is caught below, and neither profile is connected.
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(btAddress);

            // connect is reached through reflection because it is not in the public SDK. A2DP goes
            // first; a profile whose proxy is not connected yet is skipped, so the other is still
            // attempted. If the A2DP call throws, HFP is never attempted.
            if (bluetoothA2dp != null) {
                BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class).invoke(bluetoothA2dp, bluetoothDevice);
            }

            if (bluetoothHeadset != null) {
                BluetoothHeadset.class.getMethod("connect", BluetoothDevice.class).invoke(bluetoothHeadset, bluetoothDevice);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestBtPair(String btAddress) {
        try {
            // If getRemoteDevice or the getName call in the log throws, the outer catch swallows
            // it and no bond is requested. The inner catch covers only the reflective createBond
            // call.
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(btAddress);
            Log.i(TAG, "bondDevice name=" + remoteDevice.getName() + " mac=" + btAddress);
            try {
                BluetoothDevice.class.getMethod("createBond").invoke(remoteDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVoiceRecognition(String btMac) {
        try {
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(btMac);
            Log.i(TAG, "startVoiceRecognition name=" + remoteDevice.getName() + " mac=" + btMac);
            try {
                // If the headset proxy is null here, the NullPointerException is absorbed by the
                // inner catch and the request is dropped without notice.
                bluetoothHeadset.startVoiceRecognition(remoteDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVoiceRecognition(String btMac) {
        try {
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(btMac);
            Log.i(TAG, "stopVoiceRecognition name=" + remoteDevice.getName() + " mac=" + btMac);
            try {
                // Same pattern as start: a missing proxy or a failing call is caught and logged,
                // and the caller is not told.
                bluetoothHeadset.stopVoiceRecognition(remoteDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAudioConnected(String btMac) {
        try {
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(btMac);
            Log.i(TAG, "isAudioConnected name=" + remoteDevice.getName() + " mac=" + btMac);
            try {
                // Returns false for any failure, including a missing headset proxy, so false means
                // either no audio link or that the state is unknown.
                boolean isConnected = bluetoothHeadset.isAudioConnected(remoteDevice);
                Log.i(TAG, "isAudioConnected name=" + isConnected);
                return isConnected;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
