/*
 * One chat message: text, request and room ids, avatar, time, message id, intention fields,
 * message and sender type codes, and sender skill and id.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

public class ChatRecordBean extends BaseBean {

    public String message;
    public String requestID;
    public String roomID;
    public String avatar;
    public String createTime; // 聊天时间
    public String id;
    public String intentionId; // 意图id
    public String intentionName; // 意图名称
    public String intentionCode; // 触发意图
    /**
     * type and senderType are Strings, so compare them with "1" rather than the int 1.
     */
    public String type; // 消息类型 1:文本，2：音频pcm，3：omm音频；4：opus音频
    public String senderType; // 发送者类型 1用户，2bot
    public String senderSkillId; // appid
    public String senderID;

    public ChatRecordBean() {
    }

}
