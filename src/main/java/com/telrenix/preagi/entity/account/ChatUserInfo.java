/*
 * Gathers one user's profile in public mutable fields: account status and password, contact
 * channels, identity details, location codes, social counters, wallet and points balances, region
 * block names, and linked third-party ids. The two sets hold push tags and request addresses, so a
 * repeated value is kept once. Nothing here checks or links the fields to each other.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

import java.util.Set;

/**
 * 聊天用户信息
 */
public class ChatUserInfo extends BaseBean {

    /**
     * Adding the same tag twice leaves one copy; iteration order depends on the Set implementation
     * assigned.
     */
    public Set<String> jpushTags; // 极光推送的标签
    public Set<String> interfaceAddress; // 接口的请求地址
    // 基本信息
    public String id;
    public int status;
    public String accountNo;
    public String pwd;
    // 隐私信息(默认手机号)
    public String mobile;
    public String mobileCountryCallingcode;
    public String weChat;
    public String qq;
    public String email;
    // 认证信息
    public String name;
    public int sex;
    public String identity;
    public String certificateNo;
    // 基本扩展信息
    public String typeOfWorkCode;
    public String typeOfWorkName;
    public String avatar;
    public String introduction;
    public String birthday;
    public int comeToPurposeId;
    public String comeToPurposeName;
    public String countryCode;
    public String countryName;
    public String deptEntitys;
    /**
     * Region is held as three int codes for province, city and area, which read 0 when unset;
     * areaName is the only text name beside them.
     */
    public int provinceNo;
    public String areaName;
    public int cityNo;
    public int areaNo;
    public boolean faceRecognitionSwitch; // 人脸识别开关
    // 社会化数据
    public int followNum;
    public int fansNum;
    public int likeNum;
    /**
     * APP提现金额
     */
    public float rewardAmount;// APP钱包
    /**
     * These amounts are float, so a value such as 0.10 is held only approximately; round to two
     * decimals before showing or comparing it.
     */
    public float walletAmount;
    public float walletFrozenAmount;
    public int integral; // APP积分
    public int integralBalance;
    /**
     *  签到属性
     */
    public int signInNum;
    /**
     * 红包属性
     */
    public int redEnvelopesNum;

    public String blockId;
    public String blockZhName;
    public String blockName;
    // 我的
    public String qrCode;
    public String wxUnionid;
    public String wxAppWxOpenId;
    public String appWxOpenId;
    public String shareData;

    public boolean isActivate;
    public boolean isDelete;
    public int recommendNum;


}
