/*
 * Keeps two in-memory lists of Bluetooth devices and tells the rest of the app when either list
 * changes. The paired list holds bonded devices whose names match the model names. The discovery
 * list holds devices found while scanning. Adapter and profile events arrive in handleEvent, which
 * init registers through BTObserverManager; each change edits an entry under that list's lock,
 * usually runs sortPairedDevices to reconcile the two lists, and then sends a list-changed event
 * through BTEventManager. Per-profile connecting flags with timestamps, and a shared last-action
 * time, decide whether connect and disconnect requests go ahead. init must run first, because
 * refreshPairedDevices returns at once while the context is null.
 */
package com.telrenix.preagi.bluetooth.info;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.carlos.eventlibrary.EventMail;
import com.google.gson.Gson;
import com.telrenix.preagi.bluetooth.btinterface.BTDef;
import com.telrenix.preagi.bluetooth.btinterface.MailFlag;
import com.telrenix.preagi.bluetooth.event.BTEventManager;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;
import com.telrenix.preagi.bluetooth.event.IBTObserver;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.utils.StaticUtil;
import com.telrenix.preagi.utils.Utils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily created singleton that receives Bluetooth mails as an IBTObserver and turns them into
 * list updates and outgoing events.
 */
public class BTDeviceManager implements IBTObserver {

    public static final String TAG = "BTDeviceManager";
    /**
     * Integer keys under which handleEvent stores values in the EventMail payloads it sends;
     * listeners read them back with the same constants.
     */
    public final static int EXTRA_MAC = 0xfdc;
    public final static int EXTRA_PIN_CODE = 0xfdb;
    public final static int EXTRA_TYPE = 0xfdd;
    public final static int EXTRA_NAME = 0xfde;
    public final static int EXTRA_STATE = 0xfdf;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile BTDeviceManager btDeviceManager = null;

    public static final int MAX_PAIRED_DEVICE_NUM = 5;

    /**
     * Public monitors guarding the two lists. Code that holds both takes pairedDeviceLock first
     * and discoveryDeviceLock second; sortPairedDevices follows that order.
     */
    public static final Object pairedDeviceLock = new Object();
    public final static Object discoveryDeviceLock = new Object();

    /**
     * Vector makes single calls atomic, but loops over these lists still need the matching lock,
     * because another thread may change the list during iteration.
     */
    final private Vector<MyBluetoothDevice> discoveryDevices = new Vector<>();
    final private Vector<MyBluetoothDevice> pairedDevices = new Vector<>();
    /**
     * Message ids for the main-looper handler below. The signal and battery cases only log arg1,
     * and the init case calls getCurrentConnectDevice.
     */
    final int MSG_ID_BT_SINGAL_INFO = 0x1000;
    final int MSG_ID_BT_BATTERY_INFO = 0x1001;
    final int MSG_ID_BT_INFO_INIT = 0x1002;
    final long DELAYMILLIS = 300;
    private Context context;
    /**
     * Model names that a bonded device's name must match, through Utils.isContains, before
     * refreshPairedDevices lists it. Devices with other names never enter the paired list that
     * way.
     */
    public List<String> deviceModels = new ArrayList<>();

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, whichever thread
     * posts the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ID_BT_SINGAL_INFO:
                    Log.i(TAG, String.format("bt phone signalLevel: [%d]", msg.arg1));
                    break;
                case MSG_ID_BT_BATTERY_INFO:
                    Log.i(TAG, String.format("bt phone batteryLevel: [%d]", msg.arg1));
                    break;
                case MSG_ID_BT_INFO_INIT:
                    getCurrentConnectDevice();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static BTDeviceManager getInstance() {
        if (btDeviceManager == null) {
            synchronized (BTDeviceManager.class) {
                if (btDeviceManager == null) {
                    btDeviceManager = new BTDeviceManager();
                }
            }
        }
        return btDeviceManager;
    }

    private BTDeviceManager() {
    }



    /**
     * Must run before the lists can fill. It stores the context, subscribes this object to
     * Bluetooth mails and seeds the name filter. Each call appends the three names again.
     */
    public void init(Context context) {
        this.context = context;
        BTObserverManager.getInstance().registerSecondObservers(this);

        deviceModels.add("G10");
        deviceModels.add("Pre-AGI");
        deviceModels.add("JMSMEET");

        // The first fill runs on a background task, and only if the adapter is already on.
        // getDefaultAdapter returns null on hardware without Bluetooth; the catch absorbs the
        // resulting exception.
        StaticUtil.startTask(() -> {
            try {
                if (BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON) {
                    refreshPairedDevices(BluetoothAdapter.getDefaultAdapter());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the live Vector rather than a copy, so a caller iterating it should hold
     * pairedDeviceLock.
     */
    public List<MyBluetoothDevice> getPairedDevices() {
        Log.i(TAG, "getPairedDevices:" + pairedDevices.size());
        return pairedDevices;
    }

    /**
     * Also the live list; iterate it under discoveryDeviceLock.
     */
    public List<MyBluetoothDevice> getDiscoveryDevices() {
        return discoveryDevices;
    }


    // Profile ids: 16 = headset client, 11 = A2DP sink, 12 = AVRCP controller
    public int getConnectState() {
        // The first device in list order that matches any test decides the result. Connected
        // requires a bonded device with headset or A2DP connected, while connecting and
        // disconnecting ignore bond state. Example: [A headset CONNECTING, B bonded A2DP
        // CONNECTED] returns CONNECTING, because A is checked first.
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (device.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTED
                            || device.getConnectState(MyBluetoothDevice.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                        return BluetoothProfile.STATE_CONNECTED;
                    }
                }

                if (device.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTING
                        || device.getConnectState(MyBluetoothDevice.AVRCP) == BluetoothProfile.STATE_CONNECTING
                        || device.getConnectState(MyBluetoothDevice.A2DP) == BluetoothProfile.STATE_CONNECTING) {
                    return BluetoothProfile.STATE_CONNECTING;
                }

                if (device.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_DISCONNECTING
                        || device.getConnectState(MyBluetoothDevice.AVRCP) == BluetoothProfile.STATE_DISCONNECTING
                        || device.getConnectState(MyBluetoothDevice.A2DP) == BluetoothProfile.STATE_DISCONNECTING) {
                    return BluetoothProfile.STATE_DISCONNECTING;
                }
            }
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Checks only the discovery list, so a paired entry in BOND_BONDING state is not counted.
     */
    public boolean isBonding() {
        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    Log.i(TAG, "bondDevice one device is bonding deviceName=" + device.getName());
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Uses the system default adapter and otherwise behaves like the overload below.
     */
    public void refreshPairedDevices() {
        Log.i(TAG, "refreshPairedDevices()");
        refreshPairedDevices(BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * Rebuilds the paired list from the adapter's bonded set and keeps only named devices that
     * pass the model filter. Missing BLUETOOTH_CONNECT permission posts a request event but does
     * not stop the call. An exception from getBondedDevices is then caught, and the sort and
     * broadcast still run.
     */
    public void refreshPairedDevices(BluetoothAdapter bluetoothAdapter) {
        Log.i(TAG, "refreshPairedDevices(BluetoothAdapter bluetoothAdapter)");
        // Before init the context is null, so the method returns here without sorting or
        // broadcasting.
        if (context == null) {
            Log.i(TAG, "refreshPairedDevices context null");
            return;
        }
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_BT_CONNECT_PERMISSION));
            }
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            Log.i(TAG, "refreshPairedDevices size:" + bondedDevices.size());
            // The list is cleared and refilled while the lock is held, so readers holding the lock
            // never see a half-built list.
            synchronized (pairedDeviceLock) {
                Log.i(TAG, "refreshPairedDevices pairedDeviceLock");
                pairedDevices.clear();
                for (BluetoothDevice device : bondedDevices) {
                    // If the adapter turns off in mid-loop, the list is emptied and the method
                    // returns from inside the try. That skips the sort and the list-changed
                    // broadcast at the end.
                    if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        Log.i(TAG, "getBondDevices bluetooth state_off");
                        pairedDevices.clear();
                        return;
                    }
                    Log.i(TAG, "getBondDevices originDeviceAddress=" + device.getAddress() + "  name=" + device.getName()+"   pairedDevices:"+pairedDevices.size());
                    String deviceName = device.getName();
                    // An empty or null name fails here, so unnamed bonded devices are left out.
                    if (!TextUtils.isEmpty(deviceName) && Utils.isContains(deviceModels, deviceName)) {
                        boolean isHave = false;
                        Log.i(TAG, "getBondDevices bluetooth 11111");
                        // Compares against entries already added in this pass, so the same address
                        // is listed once.
                        for (MyBluetoothDevice myBluetoothDevice : pairedDevices) {
                            Log.i(TAG, "getBondDevices bluetooth 2222");
                            if (myBluetoothDevice.getMac().equals(device.getAddress())) {
                                Log.i(TAG, "getBondDevices bluetooth 3333");
                                isHave = true;
                                break;
                            }
                        }

                        Log.i(TAG, "isHave:" + isHave + "   isHave::" + BTProfileManager.getInstance().getHeadsetClientConnectionState(device));

                        if (!isHave) {
                            // A new entry gets its headset and A2DP states from BTProfileManager;
                            // its AVRCP state is not set here.
                            MyBluetoothDevice myBluetoothDevice = MyBluetoothDevice.toMyBluetoothDevice(device);
                            myBluetoothDevice.setConnectState(MyBluetoothDevice.HEADSET, BTProfileManager.getInstance().getHeadsetClientConnectionState(device));
                            myBluetoothDevice.setConnectState(MyBluetoothDevice.A2DP, BTProfileManager.getInstance().getA2dpSinkConnectionState(device));
                            pairedDevices.add(myBluetoothDevice);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "refreshPairedDevices sortPairedDevices");
        // These run after the catch as well, so listeners are told even when the adapter call
        // failed.
        sortPairedDevices();
        BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
    }

    /**
     * Returns the first bonded entry whose headset profile is CONNECTED, or null. Only the headset
     * profile counts, not A2DP.
     */
    public MyBluetoothDevice getCurrentConnectDevice() {
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (device.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                        return device;
                    }
                }
            }
        }

        Log.i(TAG, "getCurrentConnectDevice=" + null);
        return null;
    }

    /**
     * Same search as getCurrentConnectDevice, but it tests the A2DP profile.
     */
    public MyBluetoothDevice getA2dpConnectDevice() {
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (device.getConnectState(MyBluetoothDevice.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                        return device;
                    }
                }
            }
        }

        Log.i(TAG, "getA2dpConnectDevice=" + null);
        return null;
    }

    /**
     * Adds a bonded device found during a scan unless its address is already listed. A
     * headset-connected device goes to index 0 and any other device is appended. Sorting and the
     * broadcast happen only when something was added.
     */
    void addOnePairedDevice(MyBluetoothDevice device) {
        boolean isInPairedList = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice originDevice : pairedDevices) {
                if (originDevice.getMac().equals(device.getMac())) {
                    isInPairedList = true;
                    Log.i(TAG, "onDeviceAdded founded,but it is in pairedList deviceName=" + device.getName());
                    break;
                }
            }

            if (!isInPairedList) {
                if (device.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                    pairedDevices.insertElementAt(device, 0);
                } else {
                    pairedDevices.add(device);
                }
            }
        }

        if (!isInPairedList) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }
    }

    /**
     * Drops devices that are already paired, otherwise adds the device to the front of the
     * discovery list. The two locks are taken one after the other, not nested, so the paired list
     * may change between the two checks.
     */
    void addOneDiscoveryDevice(MyBluetoothDevice device) {
        boolean isInPairedList = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice originDevice : pairedDevices) {
                if (originDevice.getMac().equals(device.getMac())) {
                    isInPairedList = true;
                    break;
                }
            }
        }

        if (isInPairedList) {
            return;
        }


        boolean isInDiscoveryList = false;
        synchronized (discoveryDeviceLock) {

            for (MyBluetoothDevice originDevice : discoveryDevices) {
                if (originDevice.getMac().equals(device.getMac())) {
                    isInDiscoveryList = true;
                    Log.i(TAG, "onDeviceAdded founded,but it is in discoverList deviceName=" + device.getName());
                    break;
                }
            }

            if (!isInDiscoveryList) {
                discoveryDevices.insertElementAt(device, 0);
                // Sent while discoveryDeviceLock is held, and only for a new address, so repeated
                // scan hits for one device do not trigger repeated events.
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
            }
        }
    }

    /**
     * Holds the lock while Gson walks the list, so the logged JSON is one consistent snapshot.
     */
    public void logBondDevice(Gson gson) {
        synchronized (pairedDeviceLock) {
            Log.i(TAG, "logBondDevice pairedDevices=" + gson.toJson(pairedDevices));
        }

    }

    public void logDiscoverDevice(Gson gson) {
        synchronized (discoveryDeviceLock) {
            Log.i(TAG, "logDiscoverDevice discoveryDevices=" + gson.toJson(discoveryDevices));
        }

    }

    /**
     * Renames every entry with this address, because the loop does not stop at the first match.
     * Returns true if any entry matched, and only then sorts and broadcasts.
     */
    boolean updatePairedName(String mac, String name) {
        boolean isChange = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                    device.setName(name);
                }
            }
        }

        if (isChange) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }
        return isChange;
    }

    /**
     * Runs the same full reconciliation as the paired updates, but announces a discovery-list
     * change.
     */
    boolean updateDiscoveryName(String mac, String name) {
        boolean isChange = false;
        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                    device.setName(name);
                }
            }
        }


        if (isChange) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
        }

        return isChange;
    }

    /**
     * A bond-state change can make sortPairedDevices move a discovery entry into the paired list,
     * which is why the sort follows the update.
     */
    boolean updatePairedBondState(String mac, int bondState) {
        boolean isChange = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                    device.setBondState(bondState);
                }
            }
        }


        if (isChange) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }

        return isChange;
    }

    /**
     * Updates the bond state of discovery entries with this address.
     */
    boolean updateDiscoveryBondState(String mac, int bondState) {
        boolean isChange = false;

        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                if (device.getMac().equals(mac)) {
                    device.setBondState(bondState);
                    isChange = true;
                }
            }
        }

        // An empty discovery list counts as a change. For example, an unpair event with no scan
        // results still sorts and sends ACTION_DISCOVER_DEVICE_LIST_CHANGED.
        if (discoveryDevices.isEmpty()) {
            isChange = true;
        }

        if (isChange) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
        }
        return isChange;
    }

    /**
     * update profile state and connected state
     */
    boolean updatePairedProfile(String mac, int profile, int state, boolean isConnected) {
        // Every entry with the address gets the new state and connected flag. The sort that
        // follows may then move a newly headset-connected entry to index 0.
        boolean isChange = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                    device.setConnectState(profile, state);
                    device.setConnected(isConnected);
                }
            }
        }


        if (isChange) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }

        return isChange;
    }

    void setAllDeviceProfileState(int profile, int state) {
        // Ends up holding the address of the last paired entry, so a non-empty value means the
        // paired list had at least one device with an address.
        String newConnectedMac = "";
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                // Overwrites the profile state of every entry in both lists without sorting. The
                // discovery event is sent in every case.
                device.setConnectState(profile, state);
                newConnectedMac = device.getMac();
            }
        }

        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                device.setConnectState(profile, state);
            }
        }

        if (newConnectedMac != null && !TextUtils.isEmpty(newConnectedMac)) {
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }

        BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
    }

    /**
     * update profile state and connected state
     */
    boolean updateDiscoveryProfile(String mac, int profile, int state, boolean isConnected) {
        // Mirror of updatePairedProfile for scan results; returns true if any entry matched.
        boolean isChange = false;
        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                    device.setConnectState(profile, state);
                    device.setConnected(isConnected);
                }
            }
        }


        if (isChange) {
            sortPairedDevices();
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
        }
        return isChange;
    }


    /**
     * Always broadcasts, even when the list was already empty.
     */
    public void clearPairedDeviceList() {
        synchronized (pairedDeviceLock) {
            pairedDevices.clear();
        }
        BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
    }

    public void clearDiscoverDeviceList() {
        synchronized (discoveryDeviceLock) {
            discoveryDevices.clear();
        }
        BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
    }

    /**
     * Reconciles the lists in three passes. First, bonded discovery entries are copied to the
     * front of the paired list unless already there. Second, the first headset-connected paired
     * entry moves to index 0. Third, every discovery entry whose address is now paired is removed.
     */
    private void sortPairedDevices() {
        Log.i(TAG, "sortPairedDevices start");
        logBondDevice(StaticUtil.gson);
        logDiscoverDevice(StaticUtil.gson);
        synchronized (pairedDeviceLock) {
            synchronized (discoveryDeviceLock) {
                for (MyBluetoothDevice originDevice : pairedDevices) {
                    originDevice.getBondState();
                }
            }
        }

        // Example: discovery [X bonded, Y bonding] and paired [Z] become paired [X, Z]. X stays in
        // the discovery list until the last pass removes it.
        synchronized (pairedDeviceLock) {
            synchronized (discoveryDeviceLock) {
                Iterator<MyBluetoothDevice> discoveryDeviceIterator = discoveryDevices.iterator();
                while (discoveryDeviceIterator.hasNext()) {
                    MyBluetoothDevice discoveryDevice = discoveryDeviceIterator.next();
                    int bondState = discoveryDevice.getBondState();
                    // A bonded entry that is already paired is removed at once through the
                    // iterator, which is allowed while iterating.
                    if (bondState == BluetoothDevice.BOND_BONDED) {
                        boolean isInDevice = false;
                        for (MyBluetoothDevice pairedDevice : pairedDevices) {

                            if (pairedDevice.getMac().equals(discoveryDevice.getMac())) {
                                isInDevice = true;
                                break;
                            }
                        }

                        if (isInDevice) {
                            discoveryDeviceIterator.remove();
                        } else {
                            pairedDevices.insertElementAt(discoveryDevice, 0);
                        }
                    }
                }
            }
        }

        // Stops after the first match, so at most one entry moves. Example: [A, B connected, C]
        // becomes [B, A, C].
        synchronized (pairedDeviceLock) {
            for (int i = 0; i < pairedDevices.size(); i++) {
                if (pairedDevices.get(i).getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                    MyBluetoothDevice device = pairedDevices.remove(i);
                    pairedDevices.insertElementAt(device, 0);
                    break;
                }
            }

        }
        logBondDevice(new Gson());
        // Removes every discovery entry whose mac appears in the paired list, including the ones
        // just copied across above. The locks are taken in the same order as above (paired, then
        // discovery), so two threads sorting at once cannot deadlock.
        synchronized (pairedDeviceLock) {
            synchronized (discoveryDeviceLock) {
                Iterator<MyBluetoothDevice> iterator = discoveryDevices.iterator();
                while (iterator.hasNext()) {
                    MyBluetoothDevice item = iterator.next();
                    Iterator<MyBluetoothDevice> pairedIterator = pairedDevices.iterator();
                    while (pairedIterator.hasNext()) {
                        if (pairedIterator.next().getMac().equals(item.getMac())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        logDiscoverDevice(StaticUtil.gson);
        Log.i(TAG, "sortPairedDevices end");
    }


    @Override
    public void handleEvent(int mailFlag, EventMail eventMail) {
        // Dispatches on the mail flag. Each branch reads its payload from eventMail using MailFlag
        // keys and casts it, so the sender must supply those keys with the right types.
        Log.d(TAG, "handleEvent mailFlag: " + mailFlag);
        switch (mailFlag) {
            // Bond-state branch. BONDED rebuilds the paired list from the adapter. NONE marks both
            // lists and, if the device was previously bonded, rebuilds as well, so an unpaired
            // device leaves the paired list. Any other state only marks both lists.
            case 3000:
                int bondState = (int) eventMail.getData(MailFlag.EXTRA_BOND_STATE);
                int oldState = (int) eventMail.getData(MailFlag.EXTRA_PREVIOUS_BOND_STATE);
                MyBluetoothDevice bluetoothDevice = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);
                Log.i(TAG, "onDeviceBondStateChanged deviceName=" + bluetoothDevice.getName() + " mac=" + bluetoothDevice.getMac() + " bondState=" + bondState + " isConnected=" + bluetoothDevice.isConnected());

                if (bondState == BluetoothDevice.BOND_BONDED) {
                    refreshPairedDevices(BluetoothAdapter.getDefaultAdapter());
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    updatePairedBondState(bluetoothDevice.getMac(), bondState);
                    updateDiscoveryBondState(bluetoothDevice.getMac(), bondState);

                    if (oldState == BluetoothDevice.BOND_BONDED) {
                        refreshPairedDevices(BluetoothAdapter.getDefaultAdapter());
                    }
                } else {
                    updatePairedBondState(bluetoothDevice.getMac(), bondState);
                    updateDiscoveryBondState(bluetoothDevice.getMac(), bondState);
                }

                break;
            // Stores the AVRCP state on matching entries in both lists and records whether a
            // connection is in progress, with the time, for isConnecting. It then forwards the
            // state under EXTRA_STATE.
            case MailFlag.ACTION_CONNECTION_STATE_CHANGED_AVRCP:
                MyBluetoothDevice avrcpDevice = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);
                int avrcpState = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                updatePairedProfile(avrcpDevice.getMac(), MyBluetoothDevice.AVRCP, avrcpState, avrcpDevice.isConnected());
                updateDiscoveryProfile(avrcpDevice.getMac(), MyBluetoothDevice.AVRCP, avrcpState, avrcpDevice.isConnected());

                if (avrcpState == BluetoothProfile.STATE_CONNECTING) {
                    isAvrcpConnecting = true;
                    avrcpConnectingTimestamp = System.currentTimeMillis();
                } else {
                    isAvrcpConnecting = false;
                    avrcpConnectingTimestamp = System.currentTimeMillis();
                }
                EventMail avrcpMail = new EventMail();
                avrcpMail.putData(EXTRA_STATE, avrcpState);
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_AVRCP_CONNECT_STATE_CHANGE, avrcpMail);
                break;
            case MailFlag.ACTION_CONNECTION_STATE_CHANGED_HEADSET:
                MyBluetoothDevice hfpDevice = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);
                int hfpState = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                updatePairedProfile(hfpDevice.getMac(), MyBluetoothDevice.HEADSET, hfpState, hfpDevice.isConnected());
                updateDiscoveryProfile(hfpDevice.getMac(), MyBluetoothDevice.HEADSET, hfpState, hfpDevice.isConnected());

                // CONNECTING sets the flag. The CONNECTED branch and every other state both clear
                // it and restamp the time, so any non-connecting state ends the wait early.
                if (hfpState == BluetoothProfile.STATE_CONNECTING) {
                    isHfpConnecting = true;
                    hfpConnectingTimestamp = System.currentTimeMillis();
                } else if (hfpState == BluetoothProfile.STATE_CONNECTED) {
                    isHfpConnecting = false;
                    hfpConnectingTimestamp = System.currentTimeMillis();
                } else {
                    isHfpConnecting = false;
                    hfpConnectingTimestamp = System.currentTimeMillis();
                }
                EventMail hfpMail = new EventMail();
                hfpMail.putData(EXTRA_STATE, hfpState);
                hfpMail.putData(EXTRA_MAC, hfpDevice.getMac());
                // The name comes from the lists through getNameByMac, which gives an empty string
                // for an unknown address.
                hfpMail.putData(EXTRA_NAME, getNameByMac(hfpDevice.getMac()));
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_HEADSET_CONNECT_STATE_CHANGE, hfpMail);
                break;
            case MailFlag.ACTION_CONNECTION_STATE_CHANGED_A2DP:
                MyBluetoothDevice a2dpDevice = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);
                int a2dpState = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                updatePairedProfile(a2dpDevice.getMac(), MyBluetoothDevice.A2DP, a2dpState, a2dpDevice.isConnected());
                updateDiscoveryProfile(a2dpDevice.getMac(), MyBluetoothDevice.A2DP, a2dpState, a2dpDevice.isConnected());

                if (a2dpState == BluetoothProfile.STATE_CONNECTING) {
                    isA2dpConnecting = true;
                    a2dpConnectingTimestamp = System.currentTimeMillis();
                } else {
                    isA2dpConnecting = false;
                    a2dpConnectingTimestamp = System.currentTimeMillis();
                }
                EventMail a2dpMail = new EventMail();
                a2dpMail.putData(EXTRA_STATE, a2dpState);
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_A2DP_CONNECT_STATE_CHANGE, a2dpMail);
                break;
            // The old results are cleared before the start event goes out, so listeners reading
            // the list after the start see it empty.
            case MailFlag.ACTION_DISCOVERY_STARTED:
                clearDiscoverDeviceList();
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_START, null);
                break;

            case MailFlag.ACTION_DISCOVERY_FINISHED:
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_FINISH, null);
                break;
            case MailFlag.ACTION_PAIRING_REQUEST:
                Log.i(TAG, "ACTION_PAIRING_REQUEST");
                // Forwards the address, key, type and name to listeners. They answer through
                // acceptPairingRequest or refusePairingRequest.
                MyBluetoothDevice device = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);
                int pairType = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                String pin = (String) eventMail.getData(MailFlag.EXTRA_PAIRING_KEY);
                Log.i(TAG, "ACTION_PAIRING_REQUEST type :" + pairType + "   NAME: " + device.getName());

                EventMail pairingMail = new EventMail();
                pairingMail.putData(EXTRA_MAC, device.getMac());
                pairingMail.putData(EXTRA_PIN_CODE, pin);
                pairingMail.putData(EXTRA_TYPE, pairType);
                pairingMail.putData(EXTRA_NAME, device.getName());
                BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PARING_REQUEST, pairingMail);
                break;

            // Alias and name changes share one branch: the new name is written to matching entries
            // in both lists.
            case MailFlag.ACTION_ALIAS_CHANGE:
            case MailFlag.ACTION_NAME_CHANGED: {

                //update remoteDevice name
                String name = (String) eventMail.getData(MailFlag.EXTRA_DEVICE_NAME);
                MyBluetoothDevice renamedDevice =
                        (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);

                BTDeviceManager.getInstance().updatePairedName(renamedDevice.getMac(), name);
                BTDeviceManager.getInstance().updateDiscoveryName(renamedDevice.getMac(), name);
                break;

            }
            case MailFlag.ACTION_AG_EVENT: {

                // Reads the battery, signal, operator and subscriber values from the mail. The
                // update helpers below only check that the address is listed and, if so, broadcast
                // a list change.
                int batteryLevel = (int) eventMail.getData(MailFlag.EXTRA_BATTERY_LEVEL);
                int signalLevel = (int) eventMail.getData(MailFlag.EXTRA_NETWORK_SIGNAL_STRENGTH);
                String serverName = (String) eventMail.getData(MailFlag.EXTRA_OPERATOR_NAME);
                String nai = (String) eventMail.getData(MailFlag.EXTRA_SUBSCRIBER_INFO);

                MyBluetoothDevice currentDevcie = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);
                updatePairedBatteryAndSignal(currentDevcie.getMac(), batteryLevel, signalLevel, serverName, nai);
                updateDiscoveryBatteryAndSignal(currentDevcie.getMac(), batteryLevel, signalLevel, serverName, nai);
                break;
            }
            case MailFlag.ACTION_FOUND: {

                MyBluetoothDevice currentDevcie = (MyBluetoothDevice) eventMail.getData(MailFlag.EXTRA_DEVICE);

                // Scan results are ignored unless BTStateManager reports the adapter as on. Bonded
                // devices go to the paired list and others to the discovery list.
                if (BTStateManager.getInstance().getBtState() != BluetoothAdapter.STATE_ON) {
                    break;
                }
                if (currentDevcie.getBondState() == BluetoothDevice.BOND_BONDED) {
                    addOnePairedDevice(currentDevcie);
                } else {
                    addOneDiscoveryDevice(currentDevcie);
                }
                break;
            }
            case MailFlag.ACTION_STATE_CHANGED:
                int status = (int) eventMail.getData(MailFlag.EXTRA_STATE);
                Log.i(TAG, "ACTION_STATE_CHANGED  state:" + status);
                // TURNING_ON empties both lists. The later STATE_ON branch then fills the paired
                // list from the adapter.
                if (status == BluetoothAdapter.STATE_TURNING_ON) {
                    clearDiscoverDeviceList();
                    clearPairedDeviceList();
                } else if (status == BluetoothAdapter.STATE_OFF) {
                    MyBluetoothDevice connectedHfpDevice = getCurrentConnectDevice();

                    EventMail disconnectMail = new EventMail();
                    disconnectMail.putData(MailFlag.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);

                    if (connectedHfpDevice != null) {
                        disconnectMail.putData(MailFlag.EXTRA_DEVICE, connectedHfpDevice);
                        BTDeviceManager.getInstance().handleEvent(MailFlag.ACTION_CONNECTION_STATE_CHANGED_HEADSET, disconnectMail);
                    }

                    // The headset event above changed only the headset state, so a device with
                    // A2DP still connected is found here.
                    MyBluetoothDevice connectedA2dpDevice = getA2dpConnectDevice();

                    if (connectedA2dpDevice != null) {
                        disconnectMail.putData(MailFlag.EXTRA_DEVICE, connectedA2dpDevice);
                        BTDeviceManager.getInstance().handleEvent(MailFlag.ACTION_CONNECTION_STATE_CHANGED_A2DP, disconnectMail);
                    }

                    Log.i(TAG, "ACTION_STATE_CHANGED BT_STATE_OFF     isHfpConnecting:" + isHfpConnecting);
                    // The faked headset event clears isHfpConnecting when a connected headset
                    // device existed. This runs only when the flag is still set, for example when
                    // the adapter went off during a connection attempt.
                    if (isHfpConnecting) {
                        clearDeviceConnectingState();
                    }
                }
                // The first two tests are implied by the third, so the refresh runs only for
                // STATE_ON.
                if (status != BluetoothAdapter.STATE_TURNING_ON && status != BluetoothAdapter.STATE_OFF && status == BluetoothAdapter.STATE_ON) {
                    refreshPairedDevices(BluetoothAdapter.getDefaultAdapter());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns true if any paired entry has this address and then broadcasts. The level, operator
     * and subscriber arguments are not stored.
     */
    boolean updatePairedBatteryAndSignal(String mac, int batteryLevel, int signalLevel, String serverName, String nai) {
        boolean isChange = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                }
            }
        }


        if (isChange) {
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }
        return isChange;
    }

    /**
     * Discovery-list counterpart of updatePairedBatteryAndSignal, with the same address-only
     * check.
     */
    boolean updateDiscoveryBatteryAndSignal(String mac, int batteryLevel, int signalLevel, String serverName, String nai) {
        boolean isChange = false;
        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                if (device.getMac().equals(mac)) {
                    isChange = true;
                }
            }
        }


        if (isChange) {
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED, null);
        }
        return isChange;
    }


    /**
     * Returns true for an empty list. Any profile that is connecting, connected or disconnecting
     * on any paired entry makes it false.
     */
    public boolean isAllDisconnected() {
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getConnectState(MyBluetoothDevice.AVRCP) != BluetoothProfile.STATE_DISCONNECTED) {
                    return false;
                }

                if (device.getConnectState(MyBluetoothDevice.A2DP) != BluetoothProfile.STATE_DISCONNECTED) {
                    return false;
                }

                if (device.getConnectState(MyBluetoothDevice.HEADSET) != BluetoothProfile.STATE_DISCONNECTED) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * The paired list is searched before the discovery list. An empty string comes back when
     * neither holds the address.
     */
    public String getNameByMac(String mac) {
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getMac().equals(mac)) {
                    return device.getName();
                }
            }
        }

        synchronized (discoveryDeviceLock) {
            for (MyBluetoothDevice device : discoveryDevices) {
                if (device.getMac().equals(mac)) {
                    return device.getName();
                }
            }
        }

        return "";
    }


    /**
     * Stamped by connect, connectD, connectHfp, connectA2dp, disconnectA2dp and deleteBond.
     * connect and disconnect refuse to act within 1500 ms of it.
     */
    long lastExecuteConnectTime = 0;

    /**
     * Set and cleared only by the profile branches of handleEvent; read by isConnecting.
     */
    boolean isHfpConnecting = false;
    long hfpConnectingTimestamp = 0;

    boolean isA2dpConnecting = false;
    long a2dpConnectingTimestamp = 0;

    boolean isAvrcpConnecting = false;
    long avrcpConnectingTimestamp = 0;
    /**
     * A separate stamp used only by disconnectD's 50 ms throttle.
     */
    long disconnectDTime = 0;

    // A connection attempt counts as in progress for at most 30 seconds
    private boolean isConnecting() {
        // A flag that no later event cleared stops blocking once its window passes. Example: HFP
        // flagged at 10 000 ms gives true when checked at 25 000, but at 41 000 the check falls
        // through to A2DP.
        if (isHfpConnecting) {
            if (System.currentTimeMillis() - hfpConnectingTimestamp < 30 * 1000) {
                return true;
            }
        }
        if (isA2dpConnecting) {
            if (System.currentTimeMillis() - a2dpConnectingTimestamp < 30 * 1000) {
                return true;
            }
        }
        if (isAvrcpConnecting) {
            if (System.currentTimeMillis() - avrcpConnectingTimestamp < 30 * 1000) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refused while any profile is still connecting, or within 1500 ms of the last stamped action.
     * Example: last stamp 5 000, now 6 000, gap 1 000, returns false and rebroadcasts the paired
     * list. The time is stamped before the request goes out.
     */
    public boolean connect(String mac) {
        boolean isConnecting = isConnecting();
        Log.i(TAG, "connect isConnecting=" + isConnecting);
        if (isConnecting) {
            return false;
        }
        long timeInterVal = System.currentTimeMillis() - lastExecuteConnectTime;
        Log.i(TAG, "connect isConnecting=" + timeInterVal);
        // A negative gap, when the clock has moved backwards, fails the first test, so the request
        // is allowed.
        if (timeInterVal >= 0 && timeInterVal < 1500) {
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
            return false;
        }
        lastExecuteConnectTime = System.currentTimeMillis();
        BTProfileManager.getInstance().requestBtConnectHfpA2dp(mac);
        return true;
    }

    /**
     * Only stamps the time, which blocks connect and disconnect for the next 1500 ms.
     */
    public void connectD(String mac) {
        lastExecuteConnectTime = System.currentTimeMillis();
    }

    /**
     * Stamps the shared time and logs the address. No profile request is made here.
     */
    public void connectHfp(String mac) {
        lastExecuteConnectTime = System.currentTimeMillis();
        try {
            Log.i(TAG, "connectHfp mac=" + mac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void connectA2dp(String mac) {
        lastExecuteConnectTime = System.currentTimeMillis();
        try {
            Log.i(TAG, "connectA2dp mac=" + mac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same two gates as connect, but it does not rebroadcast when refusing. If both gates
     * pass, it only logs the address.
     */
    public void disconnect(String mac) {
        boolean isConnecting = isConnecting();
        Log.i(TAG, "disconnect isConnecting=" + isConnecting);
        if (isConnecting) {
            return;
        }
        long timeInterVal = System.currentTimeMillis() - lastExecuteConnectTime;
        Log.i(TAG, "disconnect time=" + timeInterVal);
        if (timeInterVal >= 0 && timeInterVal < 1500) {
            return;
        }

        Log.i(TAG, "disconnect mac=" + mac);
    }

    /**
     * Stamps the shared time, which also delays a following connect, and logs the address.
     */
    public void disconnectA2dp(String mac) {
        lastExecuteConnectTime = System.currentTimeMillis();

        try {
            Log.i(TAG, "disconnectA2dp mac=" + mac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Throttled on its own stamp: a call within 50 ms of the last one that passed returns at once.
     */
    public void disconnectD(String mac) {
        if (System.currentTimeMillis() - disconnectDTime < 50) {
            return;
        }
        disconnectDTime = System.currentTimeMillis();
        Log.i(TAG, "disconnectD mac=" + mac);
    }


    /**
     * Runs on a background task and confirms through the system device object looked up by
     * address. getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    public void acceptPairingRequest(String mac, int type, String code) {

        StaticUtil.startTask(() -> {
            Log.i(TAG, "acceptPairingRequest");
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            device.setPairingConfirmation(true);

        });
    }

    /**
     * Same lookup as acceptPairingRequest, but it declines the confirmation.
     */
    public void refusePairingRequest(String mac, int type, String code) {
        StaticUtil.startTask(() -> {
            Log.i(TAG, "refusePairingRequest");
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            device.setPairingConfirmation(false);
        });
    }

    /**
     * Scanning is cancelled before the pair request. Any exception from the request is printed,
     * and the caller is not told.
     */
    public void bondDevice(String mac) {
        Log.i(TAG, "bondDevice mac=" + mac);

        BTStateManager.getInstance().cancelDiscovery();
        try {
            BTProfileManager.getInstance().requestBtPair(mac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Iterates the paired list without its lock and only logs each address.
     */
    public void deleteAllPairs() {
        for (MyBluetoothDevice device : pairedDevices) {
            Log.i(TAG, "deleteAllPairs mac=" + device.getMac());
        }
    }

    /**
     * The shared stamp blocks connect for 1500 ms. The entry leaves the list only while the
     * adapter is off; otherwise the list is left unchanged.
     */
    public void deleteBond(String mac) {
        lastExecuteConnectTime = System.currentTimeMillis();

        Log.i(TAG, "deleteBond mac=" + mac);

        if (BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_OFF) {
            Log.i(TAG, "remove ui bond device...");
            removeBondDevices(mac);
        }
    }

    /**
     * Removes every entry with this address; an empty or null address removes nothing. The
     * list-changed event is sent in either case.
     */
    private void removeBondDevices(String mac) {
        synchronized (pairedDeviceLock) {
            Iterator<MyBluetoothDevice> pairedDeviceIterator = pairedDevices.iterator();
            while (pairedDeviceIterator.hasNext()) {
                MyBluetoothDevice device = pairedDeviceIterator.next();
                if (!TextUtils.isEmpty(mac) && mac.equals(device.getMac())) {
                    pairedDeviceIterator.remove();
                }
            }
        }

        BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
    }


    /**
     * Headset entries stuck in CONNECTING become DISCONNECTED, and listeners are told only if one
     * changed. The isHfpConnecting flag is left as it is, so isConnecting still applies its 30
     * second window.
     */
    public void clearDeviceConnectingState() {
        Log.i(TAG, "clearDeviceConnectingState");
        boolean isChange = false;
        synchronized (pairedDeviceLock) {
            for (MyBluetoothDevice device : pairedDevices) {
                if (device.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTING) {
                    device.setConnectState(MyBluetoothDevice.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
                    isChange = true;
                }
            }
        }
        if (isChange) {
            BTEventManager.getInstance().sendMainEvent(BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED, null);
        }
    }


}
