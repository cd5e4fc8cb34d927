/*
 * Two public strings, code and openId; the no-argument constructor leaves both null.
 */
package com.telrenix.preagi.entity.account;

/**
 * 微信登录的参数
 */
public class WxLoginParam {
    public String code;
    public String openId;

    public WxLoginParam(){}

}
