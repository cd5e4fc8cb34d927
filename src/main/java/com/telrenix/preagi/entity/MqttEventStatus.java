/*
 * Status envelope with a code, a message and a string data field.
 */
package com.telrenix.preagi.entity;

public class MqttEventStatus extends BaseBean{

    public String data;

    public int code;

    public String message;

}
