/*
 * One piece of reply data, with its chunkIndex, its request and client ids, and its types.
 */
package com.telrenix.preagi.entity;

public class ReplyVoiceBean  extends BaseBean {

    public int chunkIndex;

    public String requestID;

    public String clientID;

    public String replyChatMessageType;

    public String data;

    public String responseType;

}
