/*
 * Plain holder filled in by the network layer and handed to callbacks. success and the error code
 * and message describe the outcome, and data carries the payload text. type and the two param
 * objects are free slots a caller may set to carry its own context along with the result.
 */
package com.telrenix.preagi.entity;

/**
 * Result of one HTTP request, built by BaseServiceImpl from the reply envelope
 * {"code","message","data"}. data is kept as text, also when the request failed.
 */
public class StatusMsg extends BaseBean {

    /**
     * True only when the envelope code equals the success code; false for HTTP, parse and network
     * failures alike.
     */
    private boolean success;
    /**
     * The server's code, or -1001 when no answer came (no network).
     */
    private int errorCode;
    private String errorMsg;
    /**
     * A JSON string's value as it is; objects and arrays as JSON text.
     */
    private String data;
    /**
     * Set by the caller to tell apart replies of the same event, 0 by default.
     */
    private int type;
    /**
     * Untyped extras: a reader must cast them back to the type the setter was given, and they stay
     * null unless set.
     */
    private Object paramObject;
    private Object paramObject2;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Null when the reply had no data field, held JSON null, or was not an envelope at all.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParamObject() {
        return paramObject;
    }

    public void setParamObject(Object paramObject) {
        this.paramObject = paramObject;
    }

    public Object getParamObject2() {
        return paramObject2;
    }

    public void setParamObject2(Object paramObject2) {
        this.paramObject2 = paramObject2;
    }
}
