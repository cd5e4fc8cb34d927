/*
 * Holds, as plain string constants, the server addresses and request paths used by the network
 * layer. The outer class keeps the base hosts for the API, the MQTT broker, a development server
 * and the H5 pages. The nested UrlConfig class keeps the endpoint paths. AccountServiceImpl reads
 * its paths from UrlConfig and hands only the bare path to its submit methods.
 */
package com.telrenix.preagi.network;

public class UrlConstants {

     /**
      * Production API base with no trailing slash; every relative UrlConfig path starts with a
      * slash, so URL + GET_USER_INFO puts exactly one slash between the host and
      * api-app/account/info.
      */
     public static final String URL = "https://api.service.example";

    /**
     * MQTT broker for the voice chat.
     */
    public static final String MQTT_URL = "tcp://mqtt.service.example:1883";

    /**
     * Development server over plain HTTP on port 5071; url is bound to URL, not to this, so it
     * applies only where code names testUrl directly.
     */
    public static final String testUrl = "http://www.devhost.example:5071";

    /**
     * Holds the same string as URL; both are compile-time constants, so classes that read them
     * keep the old value after a change until they are recompiled.
     */
    public static final String url = URL;
     public static final String urlH5 = "https://h5.service.example";//正式环境h5

    public static final String RequestData = "RequestData";
    public static final String RequestMD = "RequestMD";

    /**
     * Endpoint table: each entry except the two WeChat ones is a path relative to a base host,
     * beginning with a slash.
     */
    public static class UrlConfig {
        /**
         * GET_BASIC_VIEW, SEND_SMS and LOGIN are the three paths AccountServiceImpl sends with an
         * empty token.
         */
        public static final String GET_BASIC_VIEW = "/api-app/config/basic/getView";
        public static final String SEND_SMS = "/api-app/account/verificationCode/send";
        public static final String LOGIN = "/api-app/account/verificationCodeLogin";
        public static final String GET_USER_INFO = "/api-app/account/info";
        public static final String LOGIN_SMS = "/api-app/account/smsLogin";
        public static final String LOGIN_OUT = "/api-app/account/logout";

        /**
         * These two are full URLs with their own host, so putting a base in front of them gives a
         * broken address.
         */
        public static final String WX_GET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
        public static final String WX_GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

        public static final String GET_NEW_VERSION = "/api-app/system/versionLanguage/getNewVersion";

        public static String ACCOUNT_CLOSE_WX = "/api-app/account/closeVerificationWx";

        public static String ACCOUNT_WX_BANDING = "/api-app/account/wxVerificationBanding";

        public static String WX_LOGIN = "/api-app/account/wxLogin";

        public static String WX_LOGIN_BANDING = "/api-app/account/wxLoginVerificationBanding";

        public static final String ACCOUNT_CHANGE = "/api-app/account/change";

        public static final String GET_SECURITY_TOKEN = "/api-app/upload/cos/securityToken";

        public static final String SUBMIT_OSS_UPLOAD_COMPLETE = "/api-app/upload/cos/uploadComplete";
        public static final String GET_AD = "/api-app/ad/positionLanguage/getAdList";
        public static final String POST_CRASHLOG_CREATE = "/api-app/system/crashLog/create";
        /**
         * h5_privacy and h5_userAgreement are the only paths here without the /api-app prefix.
         */
        public static final String h5_privacy = "/basic/privacy";//隐私政策
        public static final String h5_userAgreement = "/basic/userAgreement";//用户协议
        public static final String getCountryAll = "/api-app/system/country/getAll";
        public static final String changeLanguage = "/api-app/account/changeLanguage";
        public static final String changeMoible = "/api-app/account/changeMobile";
        /**
         * No AccountServiceImpl method maps to these news paths or to the huixinEngine, device and
         * chat paths below.
         */
        public static final String getNewsList = "/api-app/news/getList";
        public static final String getNewsListTop = "/api-app/news/getListTop";
        public static final String getNewsView = "/api-app/news/getView";
        public static final String getNewsCategoryAll = "/api-app/news/category/getAll";
        public static final String getKeyWordList = "/api-app/news/getKeyWordList";
        public static final String getSceneSkillAccount = "/api-app/huixinEngine/scene/getSceneSkillAccount";
        public static final String generateStyle = "/api-app/huixinEngine/skill/generateStyle";
        public static final String generateRole = "/api-app/huixinEngine/skill/generateRole";
        public static final String bindingDevice = "/api-app/device/account/binding";
        public static final String getDeviceModelList = "/api-app/device/deviceModel/getModelList";
        public static final String getSceneSkillAccountNew = "/api-app/huixinEngine/scene/getSceneSkillAccountNew";
        public static final String getChatRecordList = "/api-app/huixinEngine/chatRoom/getChatRecordList"; // aigc 聊天记录
        public static final String createCustomChat = "/api-app/chat/custom/create";
        public static final String getCustomStyleCategoryChat = "/api-app/chat/customStyleCategory/getList"; // 查询聊天风格
        public static final String getCustomRoleCategoryChat = "/api-app/chat/customRoleCategory/getList"; // 查询聊天角色
        public static final String getDefaultDeviceView = "/api-app/device/account/getDefaultDeviceView"; // 获取默认设备
        public static final String unBindDevice = "/api-app/device/account/unBind"; // 解绑设备
        /**
         * AccountServiceImpl methods of the same names read getAllLanguage and the three constants
         * after getDictLanguageListType.
         */
        public static final String getAllLanguage = "/api-app/system/country/getAllLanguage"; // 获取语言
        public static final String getDictLanguageListType = "/api-app/system/dictLanguage/getListByType"; // 根据类型获取语言
        public static final String getGlobalConfigDetails = "/api-app/config/globalConfig/getDetails";
        public static final String googleLoginForApp = "/api-app/account/googleLoginForApp"; // 谷歌登录
        public static final String destroyAccount = "/api-app/account/destroyAccount"; // 销毁账号

    }
}
