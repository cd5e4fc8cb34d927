/*
 * Holds an app-side snapshot of a Bluetooth device: its name, address, bond state, an overall
 * connected flag and a connection state for each profile. toMyBluetoothDevice builds one from a
 * platform BluetoothDevice and reads the connection through isConnectedDevice. Later changes go
 * through the setters, and the bond and connection setters write each update to the log.
 */
package com.telrenix.preagi.bluetooth.model;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class MyBluetoothDevice {

    public static final String TAG = "MyBluetoothDevice";

    public static final int PROFILE_STATE_DISCONNECTED = 0;
    public static final int PROFILE_STATE_CONNECTING = 1;
    public static final int PROFILE_STATE_CONNECTED = 2;
    public static final int PROFILE_STATE_DISCONNECTING = 3;

    /**
     * Profile ids, used as the keys that getConnectState and setConnectState take.
     */
    public static final int HEADSET = 16;
    public static final int A2DP = 11;
    public static final int AVRCP = 12;
    public static final int PBAP = 17;

    /**
     * Copies of the platform bond constants, so callers can compare getBondState without referring
     * to BluetoothDevice.
     */
    public static final int BOND_NONE = BluetoothDevice.BOND_NONE;
    public static final int BOND_BONDING = BluetoothDevice.BOND_BONDING;
    public static final int BOND_BONDED = BluetoothDevice.BOND_BONDED;

    /**
     * 设备名
     */
    private String name;
    /**
     * 设备mac地址
     */
    private String mac;

    private String localNumber = "";

    private int bondState;
    /**
     * Maps a profile id to one of the PROFILE_STATE values. Hashtable is synchronized, so each
     * single put or get is atomic across threads.
     */
    private final Hashtable<Integer,Integer> connectStates = new Hashtable<>(4);
    private boolean isConnected;

    public MyBluetoothDevice() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Copies the address, the bond state and the connection flag read through reflection. When the
     * platform name is null, the address is used as the name, so a device with no name shows its
     * address instead.
     */
    public static MyBluetoothDevice toMyBluetoothDevice(BluetoothDevice device) {
        MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
        myBluetoothDevice.setMac(device.getAddress());
        if (device.getName() == null) {
            myBluetoothDevice.setName(device.getAddress());
        } else {
            myBluetoothDevice.setName(device.getName());
        }
        myBluetoothDevice.setBondState(device.getBondState());
        myBluetoothDevice.setConnected(isConnectedDevice(device));
        return myBluetoothDevice;
    }

    /**
     * Calls the platform's hidden isConnected method through reflection. A null device, or any
     * failure while looking the method up or invoking it, leaves the result false.
     */
    public static boolean isConnectedDevice(BluetoothDevice device) {
        boolean isConnected = false;
        if (device!=null) {

            try {
                try {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    isConnectedMethod.setAccessible(true);
                    isConnected = (Boolean) isConnectedMethod.invoke(device, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return isConnected;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        Log.i(TAG, "setBondState bondState:" +bondState);
        this.bondState = bondState;
    }

    /**
     * A profile with no stored entry reports 0, which equals PROFILE_STATE_DISCONNECTED.
     */
    public int getConnectState(int profile) {
        if(connectStates.containsKey(profile)){
            return connectStates.get(profile);
        }
        return 0;
    }

    public void setConnectState(int profile, int connectState) {
        Log.i(TAG, "setConnectState connectState:" +connectState);
        this.connectStates.put(profile,connectState);
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        Log.i(TAG, "setConnected connected:" +connected);
        this.isConnected = connected;
    }

}
