/*
 * Carries ids and signature fields for one message; toString gives its JSON form through fastjson.
 */
package com.telrenix.preagi.entity;

import com.alibaba.fastjson.JSON;

public class AckInterruptBean {

    public String appId;

    public String clientID;

    public String sourceRequestID;

    public String requestID;

    public String signType;

    public String sign;

    public String time;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
