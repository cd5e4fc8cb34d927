/*
 * Serializable message that carries a prompt's data and voice format, plus the reply format,
 * scene, skill and signature fields. toString returns the public fields as JSON through fastjson.
 */
package com.telrenix.preagi.entity;

import com.alibaba.fastjson.JSON;

public class AskBean  extends BaseBean {

    public String appId;

    public String clientID;

    public String promptChatMessageType;

    public String requestID;

    public String promptVoiceFormat;

    public String data;

    public String replyCodec;
    public String sceneID;
    public String skillId;
    public String replyChatMessageType;
    public String replyCodeType;
    public String signType;
    public String sign;
    public String time;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
