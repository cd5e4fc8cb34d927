/*
 * Holds platform texts and contact details as plain strings, one field per agreement, rule or
 * contact channel, with no logic or checks.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

/**
 * Every field starts as null until assigned, so a caller showing any of these texts must handle
 * null, for example a missing privacy text or hotline.
 */
public class BasicViewBean extends BaseBean {

    /**
     * 用户协议
     */
    public String userAgreement;
    /**
     * 发帖规范
     */
    public String postSpecification;
    /**
     * 奖励收益规则
     */
    public String rewardIncomeRule;
    /**
     * 创作收益规则
     */
    public String creationIncomeRule;
    /**
     * 商户提现规则
     */
    public String withdrawalRuleForMerchant;
    /**
     * 账户提现规则
     */
    public String withdrawalRuleForAccount;
    /**
     * 积分说明规则
     */
    public String integralExplanation;
    /**
     * 代理运营解释规则
     */
    public String agentExplanation;
    /**
     * 结算协议规则
     */
    public String settlementAgreement;
    /**
     * 官方网站
     */
    public String website;
    /**
     * 官方邮箱
     */
    public String email;
    /**
     * 投诉热线
     */
    public String complaintHotline;
    /**
     * 客服热线
     */
    public String hotline;
    /**
     * 联系地址
     */
    public String contactAddress;
    /**
     * 联系人
     */
    public String contacts;
    /**
     * 品牌介绍
     */
    public String brandIntroduction;
    /**
     * 隐私协议
     */
    public String privacy;
    /**
     * 关于
     */
    public String about;
}
