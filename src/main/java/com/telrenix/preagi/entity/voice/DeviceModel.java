/*
 * One device model with a code, name, type id and cover image URL.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

/**
 * 智能设备包括: 手机APP、智能音箱、手表
 */
public class DeviceModel extends BaseBean {

    public String id;
    /**
     * code is a String, so compare it with "1" rather than the int 1.
     */
    public String code; // 0:手机APP 1:智能音箱 2:手表
    public String name;
    public String typeId;
    public String coverImgUrl;

    public DeviceModel() {
    }

}
