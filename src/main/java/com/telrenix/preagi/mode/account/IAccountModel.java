/*
 * Declares the account operations offered to callers, in two groups: void methods that start a
 * request (a login, a code send, a profile change, a list fetch), and parse methods that turn a
 * JSON string into an entity or an ArrayList of entities. Only ossUploadComplete takes a
 * RequestHttpCallback. The other request methods return nothing and take no callback, so their
 * results must reach callers by some other channel.
 */
package com.telrenix.preagi.mode.account;

import com.telrenix.preagi.entity.account.AdBean;
import com.telrenix.preagi.entity.account.BasicViewBean;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.CountryBean;
import com.telrenix.preagi.entity.account.LanguageBean;
import com.telrenix.preagi.entity.account.QrImgBean;
import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.network.RequestHttpCallback;

import java.util.ArrayList;

/**
 * 需要向上层提供的所有内容,不做具体实现
 */
public interface IAccountModel {


    /**
     * The type is an int here but is sent as text; the implementation keeps only a fixed set of
     * values and substitutes 100 for any other.
     */
    void sendSmsCode(String mobileOrEMail, String verificationMode, int type,String mobileCountryCallingCode);

    void verificationCodeLogin(String mobileOrEmail, String recommendAccountId, String code);

    void getUserInfo(String token);

    ChatUserInfo parseUserInfo(String json);

    /**
     * eventType comes from the caller rather than being fixed, and the implementation uses it as
     * the event type of the reported result.
     */
    void getNewVersion(String token, int eventType);

    VersionBean parseVersionBean(String json);

    QrImgBean parseQrImgBean(String json);

    /**
     * Sizes, dimensions and video length are all passed as strings, and the result goes to the
     * given callback instead of the shared reporting path.
     */
    void ossUploadComplete(String token, String fileType, String categoryId,
                           String key, String fileSize, String width,
                           String height, String fileVideoTime, String requestId, RequestHttpCallback callback);

    void crashLogCreate(String accountId,String model,String systemVersion,String androidVersion, String log);




    void closeWx(String token, String smsCode);

    void wxBanding(String token, String smsCode,String code);

    void getCountryAll();

    void wxLoginBanding(String mobileOrEmail, String verificationCode, String openId);

    void accountChange(String token, String name, String sex, String avatarId,String avatar);

    void wxLogin(String code, String openId);

    void getGlobalConfigDetails(String token);

    void changeMoible(String token, String mobileOrEmail, String smsCode, String newMobile,String newSmsCode,String mobileCountryCallingCode);

    void getAllLanguage();

    void changeLanguage(String token, String language);

    void destroyAccount(String token);

    void logout(String token);

    void smsLogin(String mobile, String recommendAccountId, String smsCode,String mobileCountryCallingCode);

    BasicViewBean parseBasicViewBean(String json);

    void getBasicView();

    void googleLoginForApp(String idToken, String recommendAccountId);

    void securityToken(String token,String fileType);

    SecurityUploadBean parseSecurityUploadBean(String json);

    UploadFileRetBean parseUploadFileRetBean(String json);


    /**
     * eventType is not the event the result is reported under; the implementation copies it onto
     * the result message instead.
     */
    void getAdList(ArrayList<String> idList, int eventType);

    ArrayList<AdBean> parseAdBeanList(String json);

    ArrayList<CountryBean> parseCountryBeanList(String json);

    ArrayList<LanguageBean> parseAllLanguageList(String json);
}
