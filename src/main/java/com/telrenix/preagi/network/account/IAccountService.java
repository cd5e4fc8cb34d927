/*
 * Declares the account, login, configuration, upload, ad, crash-log and language requests the app
 * can make. Each method returns nothing and delivers its outcome through the RequestHttpCallback.
 * The two maps are passed on to the implementation unchanged. getBasicView, sendSmsCode and
 * verificationCodeLogin take no token, and every other method takes one from the caller.
 */
package com.telrenix.preagi.network.account;

import com.telrenix.preagi.network.RequestHttpCallback;

import java.util.HashMap;

public interface IAccountService {

    void getBasicView(HashMap<String, String> params, HashMap<String, String> headerParams, RequestHttpCallback
        callback);
    void sendSmsCode(HashMap<String, String> params, HashMap<String, String> headerParams, RequestHttpCallback
        callback);
    /**
     * verificationCodeLogin and smsLogin both log in, but only smsLogin accepts a token; the
     * implementation always sends this one with an empty token.
     */
    void verificationCodeLogin(HashMap<String, String> params, HashMap<String, String> headerParams, RequestHttpCallback
        callback);
    void smsLogin(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
        callback);
    void getUserInfo(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);
    void logout(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void getNewVersion(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void closeWx(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void wxBanding(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void wxLogin(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void securityToken(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);


    void ossUploadComplete(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    /**
     * getAdList and accountChange are the only methods whose params map holds Object values, and
     * AccountServiceImpl routes them through submitObjectServiceCommit rather than
     * submitServiceCommit.
     */
    void getAdList(HashMap<String, Object> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void crashLogCreate(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void getCountryAll(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void changeLanguage(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void changeMoible(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    /**
     * wxLoginBanding and wxBanding go to different paths, WX_LOGIN_BANDING and ACCOUNT_WX_BANDING,
     * so the two cannot stand in for each other.
     */
    void wxLoginBanding(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void accountChange(HashMap<String, Object> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void getAllLanguage(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void getGlobalConfigDetails(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void googleLoginForApp(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);

    void destroyAccount(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback
            callback);
}
