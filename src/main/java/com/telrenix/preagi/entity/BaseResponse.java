/*
 * Generic reply envelope with a status code, a message and a payload of type T.
 */
package com.telrenix.preagi.entity;

public class BaseResponse<T> extends BaseBean {

    public int code;
    public String message;
    public T data;

}
