/*
 * Turns account calls into network requests and reports each result through EventBus. Every
 * request method fills a params map from its arguments, creates an empty header map, and logs the
 * params (or only their key names) as JSON through LogUtil. It then hands the maps, plus a token
 * or an empty string where the service method takes one, to the matching method of the
 * AccountServiceImpl singleton. Except in ossUploadComplete, the callback wraps the returned
 * StatusMsg in an EventMainBean tagged with an event type and posts it on the default EventBus,
 * sometimes first stamping the message with a type or parameter object. The parse methods are
 * stateless fastjson conversions from a JSON string to entities.
 */
package com.telrenix.preagi.mode.account.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.AdBean;
import com.telrenix.preagi.entity.account.BasicViewBean;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.CountryBean;
import com.telrenix.preagi.entity.account.LanguageBean;
import com.telrenix.preagi.entity.account.QrImgBean;
import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.mode.account.IAccountModel;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.network.account.impl.AccountServiceImpl;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Each call builds its own maps and callback, so calls share nothing but the singleton reference;
 * results reach subscribers, not the caller, except in ossUploadComplete.
 */
public class AccountModelImpl implements IAccountModel {
    /**
     * Log tag passed to every LogUtil.show call in this class.
     */
    private final static String TAG = "AccountModelImpl";

    /**
     * Shared instance, created lazily on the first getInstance call and reused afterwards.
     */
    private static AccountModelImpl mInstance;

    /**
     * Checks for null once without the lock and again inside it. The lock is taken only while no
     * instance exists yet, and the inner check stops a second thread that also saw null from
     * creating another instance.
     */
    public static AccountModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (AccountModelImpl.class) {
                if (mInstance == null) {
                    mInstance = new AccountModelImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends an empty params map and passes no token; the result is posted as
     * NETWORK_GET_BASIC_VIEW.
     */
    @Override
    public void getBasicView() {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getBasicView(params, headerParams,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_GET_BASIC_VIEW, msg));
                    }
                });
    }

    @Override
    public void sendSmsCode(String mobileOrEMail, String verificationMode, int type,String mobileCountryCallingCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobileOrEMail", mobileOrEMail);
        params.put("verificationMode", verificationMode);
        if (!TextUtils.isEmpty(mobileCountryCallingCode)){
            params.put("mobileCountryCallingCode", mobileCountryCallingCode);
        }

        // unknown types are sent as type 100
        if (type != 300
                && type != 400
                && type != 600
                && type != 200
                && type != 500
        ) {
            params.put("type", String.valueOf(100));
        } else {
            params.put("type", String.valueOf(type));
        }

        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().sendSmsCode(params, headerParams,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        // The message carries the caller's original type, not the possibly
                        // substituted one: a call with 250 sends "100" but posts a message whose
                        // type is 250.
                        msg.setType(type);
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_SENDSMS_TYPE, msg));
                    }
                });
    }

    @Override
    public void verificationCodeLogin(String mobileOrEmail, String recommendAccountId, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobileOrEmail", mobileOrEmail);
        params.put("recommendAccountId", recommendAccountId);
        params.put("code", code);
        // Only the key names are put in the logged string, so the address and code values are not
        // part of it.
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().verificationCodeLogin(params, headerParams,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_LOGIN_TYPE, msg));
                    }
                });
    }

    @Override
    public void smsLogin(String mobile, String recommendAccountId, String smsCode,String mobileCountryCallingCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("recommendAccountId", recommendAccountId);
        params.put("smsCode", smsCode);
        params.put("mobileCountryCallingCode",mobileCountryCallingCode);
        // Only the key names are logged, keeping the phone number and code out of the logged
        // string.
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().smsLogin(params, headerParams,
                "", new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.smsLogin, msg));
                    }
                });
    }

    @Override
    public void getUserInfo(String token) {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getUserInfo(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_USERINFO_TYPE, msg));
                    }
                });
    }

    @Override
    public void logout(String token) {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().logout(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.logout, msg));
                    }
                });
    }

    @Override
    public void changeLanguage(String token, String language) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", language);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().changeLanguage(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.changeLanguage, msg));
                    }
                });
    }

    @Override
    public void googleLoginForApp(String idToken, String recommendAccountId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("idToken", idToken);
        params.put("recommendAccountId", recommendAccountId);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().googleLoginForApp(params, headerParams, "",
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.googleLoginForApp, msg));
                    }
                });
    }

    @Override
    public void wxLoginBanding(String mobileOrEmail, String verificationCode, String openId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobileOrEmail", mobileOrEmail);
        params.put("code", verificationCode);
        params.put("openId", openId);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().wxLoginBanding(params, headerParams, "",
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_WXLOGIN_BANDING, msg));
                    }
                });
    }

    @Override
    public void accountChange(String token, String name, String sex, String avatarId, String avatar) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(avatarId)) {
            params.put("avatarId", avatarId);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().accountChange(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_ACCOUNT_CHANGE, msg));
                    }
                });
    }

    @Override
    public void wxLogin(String code, String openId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().wxLogin(params, headerParams, "",
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        // The lambda captures the code argument, so each response carries the code
                        // from its own call even when several calls overlap.
                        msg.setParamObject(code);
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_WXLOGIN, msg));
                    }
                });
    }

    @Override
    public void securityToken(String token, String fileType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fileType", fileType);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().securityToken(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        msg.setParamObject(fileType);
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_GET_SECURITY_TOKEN, msg));
                    }
                });
    }

    /**
     * Puts all eight values in the map as given, including null or empty ones. It posts nothing to
     * EventBus: the caller's callback is passed straight to the service and receives the StatusMsg
     * directly.
     */
    @Override
    public void ossUploadComplete(String token, String fileType, String categoryId,
                                  String key, String fileSize, String width,
                                  String height, String fileVideoTime, String requestId, RequestHttpCallback httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fileType", fileType);
        params.put("categoryId", categoryId);
        params.put("key", key);
        params.put("fileSize", fileSize);
        params.put("width", width);
        params.put("height", height);
        params.put("fileVideoTime", fileVideoTime);
        params.put("requestId", requestId);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().ossUploadComplete(params, headerParams, token,
                httpCallback);
    }

    @Override
    public void getNewVersion(String token, int eventType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platformType", "1");
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getNewVersion(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(eventType, msg));
                    }
                });
    }

    @Override
    public void getGlobalConfigDetails(String token) {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getGlobalConfigDetails(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.getGlobalConfigDetails, msg));
                    }
                });
    }

    @Override
    public void changeMoible(String token, String mobileOrEmail, String smsCode, String newMobile,String newSmsCode,String mobileCountryCallingCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("smsCode", smsCode);
        params.put("newMobile", newMobile);
        params.put("newSmsCode", newSmsCode);
        if (!TextUtils.isEmpty(mobileCountryCallingCode)){
            params.put("mobileCountryCallingCode", mobileCountryCallingCode);
        }

        // Logs key names only, so the numbers and codes are not in the logged string.
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().changeMoible(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.changeMoible, msg));
                    }
                });
    }


    @Override
    public void getAdList(ArrayList<String> idList, int eventType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("idList", idList);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getAdList(params, headerParams, SharedPreferenceHelper.getUserToken(GlobalApp.mContext),
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        // Every ad result is posted as NETWORK_GET_AD. The caller's eventType
                        // travels in the message's type field, which subscribers use to tell
                        // requests apart.
                        msg.setType(eventType);
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_GET_AD, msg));
                    }
                });
    }

    @Override
    public void crashLogCreate(String accountId,String model,String systemVersion,String androidVersion, String
            log) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("model", model);
        params.put("systemVersion", systemVersion);
        params.put("androidVersion", androidVersion);
        params.put("log", log);
        // Unlike the login calls, the full values, including the log text, are serialized into the
        // logged string.
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().crashLogCreate(params, headerParams, "",
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_POST_CRASH_LOG, msg));
                    }
                });
    }

    @Override
    public void closeWx(String token, String smsCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("smsCode", smsCode);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().closeWx(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_CLOSE_WX, msg));
                    }
                });
    }

    @Override
    public void wxBanding(String token, String smsCode,String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("smsCode", smsCode);
        params.put("code", code);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params.keySet()));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().wxBanding(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_WX_BANGING, msg));
                    }
                });
    }

    @Override
    public void getCountryAll() {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getCountryAll(params, headerParams, "",
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.getCountryAll, msg));
                    }
                });
    }

    @Override
    public void getAllLanguage() {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().getAllLanguage(params, headerParams, "",
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.getAllLanguage, msg));
                    }
                });
    }

    @Override
    public void destroyAccount(String token) {
        HashMap<String, String> params = new HashMap<>();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(params));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        AccountServiceImpl.getInstance().destroyAccount(params, headerParams, token,
                new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg msg) {
                        EventBus.getDefault().post(new EventMainBean(EventType.destroyAccount, msg));
                    }
                });
    }

    @Override
    public BasicViewBean parseBasicViewBean(String json) {
        return JSON.parseObject(json, BasicViewBean.class);
    }

    @Override
    public ChatUserInfo parseUserInfo(String json) {
        return JSON.parseObject(json, ChatUserInfo.class);
    }

    @Override
    public SecurityUploadBean parseSecurityUploadBean(String json) {
        return JSON.parseObject(json, SecurityUploadBean.class);
    }

    @Override
    public UploadFileRetBean parseUploadFileRetBean(String json) {
        return JSON.parseObject(json, UploadFileRetBean.class);
    }

    @Override
    public VersionBean parseVersionBean(String json) {
        return JSON.parseObject(json, VersionBean.class);
    }

    @Override
    public QrImgBean parseQrImgBean(String json) {
        return JSON.parseObject(json, QrImgBean.class);
    }

    @Override
    public ArrayList<AdBean> parseAdBeanList(String json) {
        return new ArrayList<>(JSONArray.parseArray(json, AdBean.class));
    }
    @Override
    public ArrayList<CountryBean> parseCountryBeanList(String json) {
        return new ArrayList<>(JSONArray.parseArray(json, CountryBean.class));
    }

    @Override
    public ArrayList<LanguageBean> parseAllLanguageList(String json) {
        return new ArrayList<>(JSONArray.parseArray(json, LanguageBean.class));
    }
}
