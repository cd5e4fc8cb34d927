/*
 * Registers one receiver for Android Bluetooth adapter, device, headset, A2DP and phone-state
 * broadcasts, and turns each into an EventMail handed to BTObserverManager.sendEventChange under
 * an event id. init stores the context and registers the filter, and release unregisters, so
 * release needs init to have run first. onReceive does no parsing inline: it passes a lambda to
 * StaticUtil.startTask, which reads the intent's extras, applies defaults when they are missing,
 * drops events that lack a needed device and keeps only discovery results for known device models.
 * Depending on pairedMode, a pairing request is either confirmed here or forwarded to observers.
 */
package com.telrenix.preagi.bluetooth.event;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.bluetooth.btinterface.MailFlag;
import com.telrenix.preagi.bluetooth.info.BTDeviceManager;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.utils.StaticUtil;
import com.telrenix.preagi.utils.Utils;

public class BTEventManager extends BroadcastReceiver {
    private static BTEventManager btEventManager;
    private final Handler handler;
    public static final String TAG = "BTEventManager06061";
    /**
     * Set by init and used by registerBroadcast and release; inside onReceive the Context
     * parameter of the same name shadows this field.
     */
    private Context context;
    // 0：收到支持型号设备的配对请求时自动确认配对，其他设备交给观察者处理；其他：交给观察者处理
    // 默认交给观察者处理：设备名由对方设备决定，配对须由用户确认
    private int pairedMode = 1;
    private BTEventManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked lazy singleton: the unlocked first check skips locking once the instance
     * exists, and the second check inside the lock stops two racing first callers from each
     * building one.
     */
    public static BTEventManager getInstance() {
        if (btEventManager == null) {
            synchronized (BTEventManager.class) {
                if (btEventManager == null) {
                    btEventManager = new BTEventManager();
                }
            }
        }
        return btEventManager;
    }

    /**
     * Keeps the given context for release, then registers the receiver; release must later be
     * called on this manager so that the registration made through this context is undone.
     */
    public void init(Context context) {
        this.context = context;
        registerBroadcast();
    }

    /**
     * Relies on the context kept by init; before init the field is null and this call throws
     * NullPointerException.
     */
    public void release() {
        context.unregisterReceiver(this);
    }

    private void registerBroadcast() {
        // Each action added here needs a case in the switch of onReceive, and each case needs its
        // action here; an action with no case is only logged.
        IntentFilter filter = new IntentFilter();
        //蓝牙状态改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //设备本地名称改变
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        //设备别名改变
        filter.addAction("android.bluetooth.device.action.ALIAS_CHANGED");
        //设备名称改变
        filter.addAction("android.bluetooth.device.action.NAME_CHANGED");
        //设备连接状态改变
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        //音频状态改变
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        //通话状态改变
        filter.addAction(ACTION_CALL_CHANGED);
        //A2DP连接状态改变
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        //搜索状态开始
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //搜索状态结束
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //设备搜索结果
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        //设备配对请求
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        //设备配对状态
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //设备连接状态改变：发现手机和设备断开连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // Registered on the stored context, so onReceive runs on that context's main thread by
        // default before it hands the work to a task.
        context.registerReceiver(this, filter);
    }

    /**
     * Phone call state broadcast; the last case of onReceive reads its extras with
     * TelephonyManager keys.
     */
    public static final String ACTION_CALL_CHANGED = "android.intent.action.PHONE_STATE";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "BTServiceOnReceive " + intent.getAction());
        // All parsing and dispatch happen inside this task, so onReceive returns at once and the
        // intent is read later from within the lambda.
        StaticUtil.startTask(() -> {
            // A broadcast without an action matches no case, so it is dropped before the switch.
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://监听手机蓝牙变化
                    // Missing extras default to STATE_ON, so an intent without EXTRA_STATE is
                    // reported to observers as the adapter being on.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
                    int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON);
                    Log.i(TAG, "BTServiceOnReceive BluetoothAdapter.ACTION_STATE_CHANGED state=" + state + "  preState=" + preState);
                    // event is declared in this case and reassigned by later cases; all cases of
                    // one switch share a scope, so this declaration must stay above every case
                    // that reuses it.
                    EventMail event = getEventMail();
                    event.putData(MailFlag.EXTRA_STATE, state);
                    event.putData(MailFlag.EXTRA_PREVIOUS_STATE, preState);
                    BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_STATE_CHANGED, event);
                    break;
                case BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED:
                    String localName = intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME);
                    Log.d(TAG, "BTServiceOnReceive BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED: " + localName);
                    // Unlike the other cases, this one wraps dispatch in a further
                    // StaticUtil.startTask call and builds its EventMail directly; a null name
                    // from a missing extra is passed on as is.
                    StaticUtil.startTask(() -> {
                        EventMail eventMail = new EventMail();
                        eventMail.putData(MailFlag.EXTRA_LOCAL_NAME, localName);
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_LOCAL_NAME_CHANGED, eventMail);
                    });
                    break;
                case "android.bluetooth.device.action.ALIAS_CHANGED":
                    // device and name are declared here and reused by later cases under the same
                    // shared switch scope as event.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取连接的设备
                    String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    // An alias change that lacks either the device or the new name is dropped
                    // without notifying anyone; the new name comes from EXTRA_NAME, not from the
                    // device object.
                    if (device != null && name != null) {
                        Log.i(TAG, "BTServiceOnReceive ACTION_ALIAS_CHANGED deviceName=" + device.getName() + " deviceMac=" + device.getAddress());
                        event = getEventMail();
                        event.putData(MailFlag.EXTRA_DEVICE_NAME, name);
                        event.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_ALIAS_CHANGE, event);
                    }
                    break;
                // Same payload keys as the alias case, sent under a different event id so
                // observers can tell a remote name change from an alias change.
                case "android.bluetooth.device.action.NAME_CHANGED":
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取连接的设备
                    name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    if (device != null && name != null) {
                        Log.i(TAG, "BTServiceOnReceive ACTION_NAME_CHANGED deviceName=" + device.getName() + " deviceMac=" + device.getAddress());
                        event = getEventMail();
                        event.putData(MailFlag.EXTRA_DEVICE_NAME, name);
                        event.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_NAME_CHANGED, event);
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: //监听手机和耳机的连接状态变化
                    // Absent extras default to STATE_DISCONNECTED, so a bare intent reads as a
                    // change from disconnected to disconnected.
                    int connectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    int previousConnectState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取连接的设备
                    // Forwarded only when the device is present, because observers receive the
                    // device wrapped by MyBluetoothDevice.toMyBluetoothDevice.
                    if (device != null) {
                        Log.i(TAG, "BTServiceOnReceive BluetoothHeadsetClient.ACTION_CONNECTION_STATE_CHANGED connectState=" +
                                connectState + " previousConnectState=" + previousConnectState + " deviceName=");
                        event = getEventMail();
                        event.putData(MailFlag.EXTRA_STATE, connectState);
                        event.putData(MailFlag.EXTRA_PREVIOUS_STATE, previousConnectState);
                        event.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_CONNECTION_STATE_CHANGED_HEADSET, event);
                    }
                    break;
                // Mirrors the headset case under the A2DP event id, so observers can tell which
                // profile changed.
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    int a2dpConnectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    int a2dpPreviousConnectState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取连接的设备
                    if (device != null) {
                        Log.i(TAG, "BTServiceOnReceive BluetoothA2dpSink.ACTION_CONNECTION_STATE_CHANGED connectState=" +
                                a2dpConnectState + " previousConnectState=" + a2dpPreviousConnectState + " deviceName=" + device.getName());
                        event = getEventMail();
                        event.putData(MailFlag.EXTRA_STATE, a2dpConnectState);
                        event.putData(MailFlag.EXTRA_PREVIOUS_STATE, a2dpPreviousConnectState);
                        event.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_CONNECTION_STATE_CHANGED_A2DP, event);
                    }
                    break;
                // Sent without a device, unlike the connection cases; missing extras default to
                // STATE_AUDIO_DISCONNECTED.
                case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                    int audioState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    int previousAudioState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    Log.i(TAG, "ACTION_AUDIO_STATE_CHANGED connectState:" + audioState + "  previousConnectState:" + previousAudioState);
                    event = getEventMail();
                    event.putData(MailFlag.EXTRA_STATE, audioState);
                    event.putData(MailFlag.EXTRA_PREVIOUS_STATE, previousAudioState);
                    BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_AUDIO_STATE_CHANGED, event);
                    break;
                // Discovery start and finish carry an empty EventMail; the event id alone is the
                // signal.
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Log.i(TAG, "BTServiceOnReceive ACTION_DISCOVERY_STARTED");
                    event = getEventMail();
                    BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_DISCOVERY_STARTED, event);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Log.i(TAG, "BTServiceOnReceive ACTION_DISCOVERY_FINISHED");
                    event = getEventMail();
                    BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_DISCOVERY_FINISHED, event);
                    break;
                // Only named devices accepted by Utils.isContains against BTDeviceManager's
                // deviceModels reach observers; unnamed devices and other models are logged and
                // ignored.
                case BluetoothDevice.ACTION_FOUND:
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        name = device.getName();
                        String mac = device.getAddress();
                        Log.i(TAG, "BTServiceOnReceive ACTION_FOUND deviceName=" + name + " deviceMac=" + mac);
                        if (!TextUtils.isEmpty(name)) {
                            if (Utils.isContains(BTDeviceManager.getInstance().deviceModels, name)) {
                                event = getEventMail();
                                event.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                                BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_FOUND, event);
                            }
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    //配对码
                    int pair_key = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
                    //类型
                    int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                    // Both extras fall back to BluetoothDevice.ERROR, which is Integer.MIN_VALUE,
                    // when the broadcast omits them.
                    Log.e(TAG, "type: " + type + "    pairing_key:" + pair_key);
                    BluetoothDevice pairingDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (pairingDevice != null) {
                        name = pairingDevice.getName();
                        String deviceMac = pairingDevice.getAddress();
                        int deviceBondState = pairingDevice.getBondState();
                        Log.i(TAG, "BTServiceOnReceive ACTION_PAIRING_REQUEST pairing_key=" + pair_key + " deviceName=" + name + "  deviceMac=" + deviceMac + " deviceBondState=" + deviceBondState);
                        // Auto-confirmation needs pairedMode 0 and a non-empty name that matches a
                        // supported model; such requests are confirmed here and no event is sent,
                        // so observers never see them.
                        if (pairedMode == 0 && !TextUtils.isEmpty(name)
                                && Utils.isContains(BTDeviceManager.getInstance().deviceModels, name)) {
                            pairingDevice.setPairingConfirmation(true);//设置配对
                        } else {
                            EventMail pairingEvent = getEventMail();
                            // The key is sent as a string, so a missing key arrives as
                            // "-2147483648", the text of BluetoothDevice.ERROR; the pairing
                            // variant is carried under EXTRA_STATE.
                            pairingEvent.putData(MailFlag.EXTRA_PAIRING_KEY, "" + pair_key);
                            pairingEvent.putData(MailFlag.EXTRA_STATE, type);
                            pairingEvent.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(pairingDevice));
                            BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_PAIRING_REQUEST, pairingEvent);
                        }
                    }

                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取连接的设备
                    // Both bond states default to BOND_NONE when the extras are absent.
                    int curBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    int curPreBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (device != null) {
                        Log.i(TAG, "BTServiceOnReceive ACTION_BOND_STATE_CHANGED state=" + curBondState +
                                " previousState=" + curPreBondState + " deviceName=" + device.getName());
                        EventMail eventMail = getEventMail();
                        eventMail.putData(MailFlag.EXTRA_BOND_STATE, curBondState);
                        eventMail.putData(MailFlag.EXTRA_PREVIOUS_BOND_STATE, curPreBondState);
                        eventMail.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                        // Sent under the literal id 3000 rather than a MailFlag constant, so
                        // observers must compare against that same number to receive bond changes.
                        BTObserverManager.getInstance().sendEventChange(3000, eventMail);
                    }
                    break;
                // The literal equals BluetoothDevice.ACTION_ACL_DISCONNECTED as added in
                // registerBroadcast, so this case matches that broadcast.
                case "android.bluetooth.device.action.ACL_DISCONNECTED":
                    // -1 marks a broadcast that carried no reason extra; otherwise the reason code
                    // is forwarded unchanged under EXTRA_HCI_REASON.
                    int aclDisconnectReason = intent.getIntExtra("android.bluetooth.device.extra.REASON", -1);
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取连接的设备
                    if (device != null) {
                        Log.i(TAG, "BTServiceOnReceive ACTION_ACL_DISCONNECTED reason=" + aclDisconnectReason + " deviceName=" + device.getName() + " deviceMac=" + device.getAddress());
                        EventMail eventMail = getEventMail();
                        eventMail.putData(MailFlag.EXTRA_HCI_REASON, aclDisconnectReason);
                        eventMail.putData(MailFlag.EXTRA_DEVICE, MyBluetoothDevice.toMyBluetoothDevice(device));
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_ACL_DISCONNECTED, eventMail);
                    }
                    break;
                case ACTION_CALL_CHANGED:
                    String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    Log.i(TAG, "BluetoothHeadsetClient.ACTION_CALL_CHANGED state:" + stateStr);
                    // Maps the three telephony states to a flag: IDLE gives 0, and OFFHOOK or
                    // RINGING give 1; a null or any other string sends nothing. For example,
                    // RINGING followed by OFFHOOK sends 1 twice.
                    if (TextUtils.equals(stateStr, TelephonyManager.EXTRA_STATE_IDLE)
                            || TextUtils.equals(stateStr, TelephonyManager.EXTRA_STATE_OFFHOOK)
                            || TextUtils.equals(stateStr, TelephonyManager.EXTRA_STATE_RINGING)) {
                        int sendState = 0;
                        if (TextUtils.equals(stateStr, TelephonyManager.EXTRA_STATE_OFFHOOK)
                                || TextUtils.equals(stateStr, TelephonyManager.EXTRA_STATE_RINGING)) {
                            sendState = 1;
                        }
                        EventMail eventMail = new EventMail();
                        eventMail.putData(MailFlag.EXTRA_PHONE_NUMBER, "0000000");
                        eventMail.putData(MailFlag.EXTRA_STATE, sendState);
                        BTObserverManager.getInstance().sendEventChange(MailFlag.ACTION_CALL_STATE_CHANGE, eventMail);
                    }
                    break;
            }
        });
    }

    /**
     * Returns a fresh EventMail per event so that payloads never carry over between dispatches;
     * the call-state and local-name cases call new directly, which has the same effect.
     */
    private EventMail getEventMail() {
        return new EventMail();
    }

    /**
     * Public route to BTObserverManager.sendMainEvent, which is package-private; onReceive never
     * calls it, so main-thread observers get nothing unless some caller uses this method.
     */
    public void sendMainEvent(int flag, EventMail event) {
        BTObserverManager.getInstance().sendMainEvent(flag, event);
    }

}
