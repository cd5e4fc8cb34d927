/*
 * Declares controls for the local Bluetooth adapter: power on and off, the local name,
 * discoverability and its timeout, device discovery, and a query of the startup state.
 */
package com.telrenix.preagi.bluetooth.btinterface;

public interface IBTStateInterface {


    void openBT();

    void closeBT();

    void setLocalBTName(String btName);

    String getLocalBTName();

    void setDiscoverable();//设置为可被发现

    boolean isDiscoverState();//当前是否处于可被发现状态;

    void startDiscovery();//开启搜索

    void cancelDiscovery();//取消搜索

    boolean isDiscovering();//是否处于搜索中

    public int getBtState();//获取本机蓝牙启动状态


    public void setBtDiscoverableTimeout(int time);       //设置可被发现的时长


}
