/*
 * Serializable message with client and request ids, skill and scene, reply format settings and
 * signature fields. toString writes its public fields as JSON through fastjson.
 */
package com.telrenix.preagi.entity;

import com.alibaba.fastjson.JSON;

public class OnLineBean extends BaseBean {


    public String appId;

    public String clientID;

    public String requestID;

    public String skillId;

    public String time;

    public String signType;

    public String sign;

    public String replyChatMessageType;

    public String replyCodec;

    public String replyCodeType;

    public String sceneID;


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
