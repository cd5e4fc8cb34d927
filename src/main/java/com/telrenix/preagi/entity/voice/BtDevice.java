/*
 * Describes one Bluetooth device linked to an account through accountId, with its MAC, serial and
 * device ids, counts, online state, status, cover image, model and type name, all as strings.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

/**
 * 蓝牙设备信息
 */
public class BtDevice extends BaseBean {

    public String id;
    public String name;
    public String bluMac;
    public String deviceSn;
    public String deviceId;
    public String accountId;
    public String sort;
    public String createTime;
    /**
     * measureNum and talkNum are Strings, so parse them before any arithmetic, for example "3"
     * into 3.
     */
    public String measureNum;
    public String talkNum;
    public String onlineStatus;
    public String status;
    public String coverImg;
    public String model;
    public String typeName;
    public String onlineStatusName;

    public BtDevice() {
    }

}
