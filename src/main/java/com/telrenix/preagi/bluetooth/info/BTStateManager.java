/*
 * Tracks local adapter state for the rest of the app and carries out adapter commands.
 * BTBaseManager initializes the singleton after the profile service connects. init reads the
 * current adapter state, registers as a second-tier observer and announces the state through
 * BTEventManager. From then on, handleEvent caches adapter, discovery, audio and call states from
 * incoming mails and forwards them, either through BTEventManager or as EventMainBean posts on
 * EventBus. Getters return the cached values, while open/close, discovery, naming and
 * voice-recognition commands act on the adapter or on BTProfileManager for the current device.
 */
package com.telrenix.preagi.bluetooth.info;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.bluetooth.btinterface.BTDef;
import com.telrenix.preagi.bluetooth.btinterface.IBTStateInterface;
import com.telrenix.preagi.bluetooth.btinterface.MailFlag;
import com.telrenix.preagi.bluetooth.event.BTEventManager;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;
import com.telrenix.preagi.bluetooth.event.IBTObserver;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.utils.StaticUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import org.greenrobot.eventbus.EventBus;

public class BTStateManager implements IBTObserver, IBTStateInterface {

    private static final String TAG = "BTStateManager";
    private static volatile BTStateManager btStateManager;
    private Context context;

    /**
     * callState and audioState hold the last values received in call-state and audio-state mails.
     * The getters return these cached values and never query the stack.
     */
    private int callState = 0;
    private int audioState = 10;
    /**
     * Set only by discovery started and finished mails, not by startDiscovery or cancelDiscovery,
     * so it changes only after the adapter reports the change.
     */
    private boolean discoverState;
    /**
     * BT状态变化是否持久
     */
    private boolean btStatePersist = true;
    /**
     * Stays STATE_OFF until init reads the real adapter state. After that, only
     * ACTION_STATE_CHANGED mails update it.
     */
    private int btState = BluetoothAdapter.STATE_OFF;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Obtained when the instance is constructed. Every adapter command below uses this instance.
     */
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private BTStateManager() {

    }

    public static BTStateManager getInstance() {
        if (btStateManager == null) {
            synchronized (BTStateManager.class) {
                if (btStateManager == null) {
                    btStateManager = new BTStateManager();
                }
            }
        }
        return btStateManager;
    }


    public void init(Context context) {
        this.context = context;
        // Read first so that the state announced at the end of init reflects the adapter rather
        // than the STATE_OFF default.
        btState = bluetoothAdapter.getState();
        Log.i(TAG, "init local");
        BTObserverManager.getInstance().registerSecondObservers(this);
        //设置蓝牙可被搜索
        setDiscoverable();
        initLocalBt();
        registerEventCallback(context);
        BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_BT_STATE_CHANGED, null);
    }

    private void registerEventCallback(Context context) {
    }

    private void initLocalBt() {

    }

    @Override
    public void handleEvent(int observerFlag, EventMail eventMail) {
        // Flags without a case are ignored.
        switch (observerFlag) {
            case MailFlag.ACTION_SERVICE_CONNECT_STATE_CHANGED:
                // Later service-connect mails are only forwarded as ACTION_BT_SERVICE_CONNECT. The
                // one-time setup stays in BTBaseManager.
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_BT_SERVICE_CONNECT, null);
                break;
            case MailFlag.ACTION_STATE_CHANGED:
                // The mail must carry an Integer under EXTRA_STATE for this unboxing cast to
                // succeed. The audio and call cases below rely on the same condition.
                btState = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                Log.i(TAG, "ACTION_STATE_CHANGED btState:" + btState);
                // When the adapter turns on, discovery starts automatically. Every state change,
                // including on, is then announced.
                if (btState == BluetoothAdapter.STATE_ON) {
                    initLocalBt();
                    startDiscovery();
                }
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_BT_STATE_CHANGED, null);
                break;
            case MailFlag.ACTION_DISCOVERY_STARTED:
                discoverState = true;
                break;
            case MailFlag.ACTION_LOCAL_NAME_CHANGED:
                String btName = (String) eventMail.getData(MailFlag.EXTRA_LOCAL_NAME);
                Log.i(TAG, "ACTION_LOCAL_NAME_CHANGED btName:" + btName);
                EventMail nameMail = new EventMail();
                // The name is re-keyed from EXTRA_LOCAL_NAME to EXTRA_LOCAL_DEVICE_NAME for
                // BTEventManager listeners.
                nameMail.putData(BTDef.EXTRA_LOCAL_DEVICE_NAME, btName);
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_LOCAL_BT_NAME_CHANGED, nameMail);
                break;
            case MailFlag.ACTION_DISCOVERY_FINISHED:
                discoverState = false;
                break;
            case MailFlag.ACTION_AUDIO_STATE_CHANGED:
                audioState = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                Log.i(TAG, "ACTION_AUDIO_STATE_CHANGED audioState:" + audioState);
                // Audio and call states go to EventBus subscribers instead of BTEventManager. Each
                // is wrapped with its EventType and the raw int value.
                EventBus.getDefault().post(new EventMainBean(EventType.ACTION_AUDIO_STATE_CHANGED, audioState));
                break;
            case MailFlag.ACTION_CALL_STATE_CHANGE:
                callState = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                Log.i(TAG, "ACTION_CALL_STATE_CHANGE callState:" + callState);
                EventBus.getDefault().post(new EventMainBean(EventType.ACTION_CALL_STATE_CHANGED, callState));
                break;
        }
    }

    public int getCallState() {
        Log.i(TAG, "getCallState:" + "callState" + callState);
        return callState;
    }

    public int getAudioState() {
        Log.i(TAG, "getAudioState:" + "audioState" + audioState);
        return audioState;
    }


    /**
     * 功能 根据MAC地址提取后三段作为名称后缀
     */
    private String getBtNameSuffix(String macAddress) {
        // Joins the last three colon-separated groups with no separators; for example, a:b:c:d
        // becomes bcd. A null or empty string, or one with fewer than three groups, gives the
        // fixed placeholder.
        String newBtName = "";
        if (!TextUtils.isEmpty(macAddress)) {
            String[] btMacs = macAddress.split(":");
            if (btMacs.length >= 3) {
                for (int i = btMacs.length - 3; i < btMacs.length; i++) {
                    newBtName += btMacs[i];
                }
            } else {
                newBtName = "XXXXXX";
            }
        } else {
            newBtName = "XXXXXX";
        }
        return newBtName;
    }

    @Override
    public int getBtState() {
        Log.d(TAG, "getBtState: " + btState);
        return btState;
    }

    /**
     * 功能：返回当前是否处于搜索状态
     */
    @Override
    public boolean isDiscoverState() {
        return discoverState;
    }

    /**
     * 功能：关闭蓝牙
     */
    @Override
    public void closeBT() {
        Log.i(TAG, "closeBT");
        // Does nothing unless the adapter is enabled. The work is handed to StaticUtil.startTask,
        // where discovery is cancelled before disable so no scan is left running as the adapter
        // shuts down.
        if (bluetoothAdapter.isEnabled()) {
            Log.i(TAG, "closeBT bluetooth2");
            StaticUtil.startTask(() -> {
                cancelDiscovery();
                try {
                    // disable can throw, for example when a permission is missing. The exception
                    // is caught, and the adapter then stays on.
                    bluetoothAdapter.disable();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 功能：开启蓝牙
     */
    @Override
    public void openBT() {
        Log.i(TAG, "openBT");

        // Skipped while the adapter is enabled or already turning on, so repeated calls do not
        // request enable again during power-up.
        if (!bluetoothAdapter.isEnabled() && bluetoothAdapter.getState() != BluetoothAdapter.STATE_TURNING_ON) {
            Log.i(TAG, "openBT bluetooth2");
            try {
                //开启蓝牙服务
                bluetoothAdapter.enable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 业务： 开启蓝牙搜索
     */
    @Override
    public void startDiscovery() {
        Log.i(TAG, "startDiscovery");
        if (isBusying()) {
            Log.i(TAG, "startDiscovery busying");
            return;
        }

        Log.i(TAG, "startDiscovery bluetoothState=" + bluetoothAdapter.getState());
        //蓝牙需要处于开启状态
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            boolean blePermissionError = false;
            Log.i(TAG, "startDiscovery startDiscovery");
            if (context != null) {
                // A missing coarse or fine location permission posts a location-request event. A
                // null context skips this check and the scan check below.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    blePermissionError = true;
                    Log.i(TAG, "startDiscovery no ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION");
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_LOCATION));
                }
            }

            if (context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "startDiscovery no BLUETOOTH_SCAN");
                // At most one request event is posted per call. With both location and scan
                // permission missing, only the location request goes out.
                if (!blePermissionError) {
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_BT_SCAN));
                }
            }
            // Discovery is still attempted whatever the checks found, and a failure is caught and
            // logged.
            try {
                bluetoothAdapter.startDiscovery();
                Log.i(TAG, "startDiscovery startDiscovery end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isBusying() {
        return false;
    }

    /**
     * 功能： 停止蓝牙搜索
     */
    @Override
    public void cancelDiscovery() {
        Log.i(TAG, "cancelDiscovery");
        // Without BLUETOOTH_SCAN the method returns early. It needs context to have been set by
        // init first.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "cancelDiscovery no BLUETOOTH_SCAN");
            return;
        }
        bluetoothAdapter.cancelDiscovery();
    }

    /**
     * 功能： 当前蓝牙搜索状态
     */
    @Override
    public boolean isDiscovering() {
        Log.i(TAG, "isDiscovering " + discoverState);
        return discoverState;
    }

    @Override
    public String getLocalBTName() {
        try {
            // getName is called twice, once for the log. Any exception yields an empty string.
            Log.i(TAG, "getLocalBTName name=" + bluetoothAdapter.getName());
            return bluetoothAdapter.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setLocalBTName(String btName) {
        Log.i(TAG, "setLocalBTName deviceName=" + btName);
        try {
            // Null or empty names are ignored, and the result of setName is only logged.
            if (!TextUtils.isEmpty(btName) && bluetoothAdapter != null) {
                boolean result = bluetoothAdapter.setName(btName);
                Log.i(TAG, "set deviceName result=" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDiscoverable() {

    }

    @Override
    public void setBtDiscoverableTimeout(int timeout) {

    }

    public void startVoiceRecognition() {
        // Starts only when a current device exists and its headset audio is not yet connected, so
        // an active audio link is not started again.
        MyBluetoothDevice btDevice = BTDeviceManager.getInstance().getCurrentConnectDevice();
        if (btDevice != null) {
            boolean audioConnected = BTProfileManager.getInstance().isAudioConnected(btDevice.getMac());
            if (!audioConnected) {
                BTProfileManager.getInstance().startVoiceRecognition(btDevice.getMac());
            }

        }
    }

    public void stopVoiceRecognition() {
        MyBluetoothDevice btDevice = BTDeviceManager.getInstance().getCurrentConnectDevice();
        if (btDevice != null) {
            // isAudioConnected returns false on failure, so in that case the stop request is
            // skipped.
            boolean audioConnected = BTProfileManager.getInstance().isAudioConnected(btDevice.getMac());
            if (audioConnected) {
                BTProfileManager.getInstance().stopVoiceRecognition(btDevice.getMac());
            }
        }
    }
}
