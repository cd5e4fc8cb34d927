/*
 * Reply envelope whose data payload is a plain string.
 */
package com.telrenix.preagi.entity;

public class BaseUploadFileBean extends BaseBean{

    public int code;
    public String message;
    public String data;

}
