/*
 * Stores the signed-in user's profile, the session token, and a set of app settings and cached
 * strings in Android SharedPreferences, through static methods that each take a Context. Each
 * group of values has its own private preferences file, named by a KEY_ constant, and a second
 * constant names the entry inside that file. Because of this, the same entry name in two files
 * never clashes. Writers open the file, put values through an Editor and finish with apply().
 * Readers open the same file and return a fixed default when the entry is absent. saveAccountInfo
 * and getAccountInfo mirror each other over the login file, and the single-field savers, the token
 * methods and isLogin work on that same file.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrenix.preagi.entity.account.ChatUserInfo;

import java.util.HashSet;

/**
 * The class holds no fields with state; all shared state is in the preference files.
 * getSharedPreferences returns one cached instance per file name within a process, so the repeated
 * opens in every method do not reload the file each time.
 */
public class SharedPreferenceHelper {

    /**
     * Name of the login file. The profile fields, the token, and the gender, avatar and nickname
     * savers all write into this one file.
     */
    private static final String KEY_CONFIG_LOGIN = "login";
    /**
     * Entry names inside the login file. The stored text, prefixes included, is what existing
     * installs hold on disk, so changing any of these strings makes reads fall back to the default
     * instead of finding the saved value.
     */
    private static final String USER_ID = "t_id";
    private static final String PHONE = "phone"; // mobileNo
    private static final String PWD = "pwd";
    private static final String NICK_NAME = "nickName";
    private static final String IDENTITY = "identity";
    private static final String TYPEOFWORKCODE = "typeOfWorkCode";
    private static final String TYPEOFWORKNAME = "typeOfWorkName";
    private static final String GENDER = "t_sex";
    /**
     * The text is the same as QQ further down, but QQ is used only in the key_qq file, so the
     * profile value and the value from saveQQ never overwrite each other.
     */
    private static final String USER_QQ = "qq";
    private static final String WECHAT = "weChat";
    private static final String EMAIL = "email";
    private static final String HEAD_URL = "headUrl";
    private static final String STATUS = "status";
    private static final String ISACTIVATE = "isActivate";
    private static final String JPUSHTAGS = "jpushTags";
    private static final String JPUSH_ALIAS = "alias";
    private static final String JPUSH_FACE = "face";

    private static final String KEY_ADDRESS_INFO = "address_info";
    private static final String provinceNo = "provinceNo_address";
    private static final String areaNo = "areaNo_address";
    private static final String cityNo = "cityNo_address";
    private static final String provinceWeatherCode = "provinceWeatherCode_address";
    private static final String areaWeatherCode = "areaWeatherCode_address";
    private static final String cityWeatherCode = "cityWeatherCode_address";
    private static final String cityName = "cityName_address";
    private static final String areaName = "areaName_address";
    private static final String provinceName = "provinceName_address";

    private static final String INTERFACEADDRESS = "interfaceAddress";
    private static final String WXOPENID = "wxOpenId";
    private static final String DEPT_LIST = "dept_list";
    private static final String FACK_RECOGNION_SWITCH = "faceRecognitionSwitch";
    /**
     * File for the push alias and face entries, kept apart from the login file.
     */
    private static final String KEY_JPUSH = "jpush";
    /**
     * File for the three entries that saveCode writes together.
     */
    private static final String KEY_CODE = "code";
    private static final String CODE_LAT = "code_lat";
    private static final String CODE_LNG = "code_lng";
    private static final String CODE_CITY = "code_city";
    /**
     * Each settings pair below follows one pattern: a file name and an entry name, used only by
     * the matching save and get methods.
     */
    private static final String KEY_MUTE = "mute";
    private static final String MUTE = "mute_mute";
    private static final String KEY_TIP = "key_tip";
    private static final String SOUND = "tip_sound";
    private static final String VIBRATE = "tip_vibrate";
    private static final String KEY_QQ = "key_qq";
    private static final String QQ = "qq";
    private static final String KEY_QUIDE = "key_guide";
    private static final String GUIDE = "guide";
    private static final String KEY_AD = "key_ad";
    private static final String AD = "ad";
    private static final String KEY_HOME_AD = "key_home_ad";
    private static final String HOME_AD = "home_ad";
    private static final String KEY_HOME_TAB = "key_home_tab";
    private static final String HOME_TAB = "home_tab";
    private static final String KEY_SERACH = "key_Search";
    private static final String SEARCH = "search";
    private static final String KEY_BASE_VIEW = "key_Base_View";
    private static final String BASE_VIEW = "base_view";
    private static final String KEY_CATEGORY = "key_categofy";
    private static final String BASE_CATEGORY = "base_category";
    private static final String KEY_CATEGORY2 = "key_categofy2";
    private static final String BASE_CATEGORY2 = "base_category2";
    private static final String KEY_LANUAGE = "key_launage";
    private static final String BASE_LAUNAGE = "base_launage";

    private static final String KEY_LANUAGE_first = "key_launage_first";
    private static final String BASE_LAUNAGE_first = "base_launage_first";

    private static final String KEY_LOCAL_LANUAGE = "key_local_launage";
    private static final String BASE_LOCAL_LANUAGE = "base_local_launage";
    /**
     * Token entry in the login file. saveAccountInfo and getAccountInfo never touch it, so a token
     * survives a profile save and is reached only through saveUserToken and getUserToken.
     */
    private static final String USER_TOKEN = "user_token";

    private static final String KEY_SHAISHAI_NO = "shaishaino";
    private static final String USER_SHAISHAINO = "user_shaishaino";


    /**
     * Public entry names, also used inside the login file by saveAccountInfo and getAccountInfo.
     * Unlike the private names above, other classes can see them.
     */
    public static final String FANS_NUM = "fansNum";
    public static final String FOLLOW_NUM = "followNum";
    public static final String INTEGRAL_BALANCE = "integralBalance";
    public static final String INTERAL = "integral";
    public static final String LIKE_NUM = "likeNum";
    public static final String REWARD_AMOUNT = "rewardAmount";
    public static final String RED_ENVELOPS_NUM = "redEnvelopesNum";
    public static final String RECOMEND_NUM = "recommendNum";
    public static final String SIGN_IN_NUM = "signInNum";
    public static final String WALLET_AMOUNT = "walletAmount";
    public static final String WALLET_FROZEN_AMOUNT = "walletFrozenAmount";
    public static final String QR_CODE = "qrCode";
    public static final String SHARE_DATA = "shareData";
    public static final String AREA_NO = "areaNo";
    public static final String CITY_NO = "cityNo";
    public static final String PROVINCE_NO = "provinceNo";
    public static final String INTRODUCTION = "introduction";
    public static final String BIRTHDAY = "birthday";
    public static final String ACCOUNT_NO = "accountNo";
    public static final String CERTIFICATE_NO = "certificateNo";
    public static final String COUNTRY_NAME = "countryName";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String APP_WX_OPEN_ID = "appWxOpenId";
    public static final String WXAPP_WXOPEN_ID = "wxAppWxOpenId";
    public static final String WXUNION_ID = "wxUnionid";
    public static final String AREA_NAME = "areaName";
    public static final String IS_DELETE = "isDelete";
    public static final String BLOCK_ZH_NAME = "blockZhName";
    public static final String BLOCK_NAME = "blockName";
    public static final String BLOCK_ID = "blockId";
    public static final String COME_TO_PURPOSE_ID = "comeToPurposeId";
    public static final String COME_TO_PURPOSE_NAME = "comeToPurposeName";
    /**
     * Used like the other entry names. It holds entity.mobileCountryCallingcode in the login file.
     */
    public static final String callingCode = "callingCode";

    /**
     * 保存登录用户信息
     *
     * @param context
     * @param entity
     */
    public static void saveAccountInfo(Context context, ChatUserInfo entity) {
        // All fields go into one Editor and one apply(), so the in-memory values change together
        // and a reader sees either the old profile or the new one, not a mix from this call.
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        // Passing a null String to putString removes that entry. getAccountInfo then returns the
        // empty default for it, and a null id makes isLogin return false.
        editor.putString(USER_ID, entity.id);

        editor.putString(PHONE, entity.mobile);
        // The password is not kept on the device; a copy stored by an earlier version is removed.
        editor.remove(PWD);

        editor.putString(NICK_NAME, entity.name);
        editor.putString(IDENTITY, entity.identity);
        editor.putString(TYPEOFWORKCODE, entity.typeOfWorkCode);
        editor.putString(TYPEOFWORKNAME, entity.typeOfWorkName);

        // Primitive fields are always written, so zero or false values overwrite what was there
        // before.
        editor.putInt(GENDER, entity.sex);

        editor.putString(USER_QQ, entity.qq);
        editor.putString(WECHAT, entity.weChat);
        editor.putString(EMAIL, entity.email);
        editor.putString(HEAD_URL, entity.avatar);
        editor.putInt(STATUS, entity.status);
        // A null set also removes the entry. getAccountInfo then returns a new empty HashSet in
        // its place.
        editor.putStringSet(INTERFACEADDRESS, entity.interfaceAddress);
        editor.putBoolean(ISACTIVATE, entity.isActivate);

        editor.putStringSet(JPUSHTAGS, entity.jpushTags);

        // appWxOpenId is written under two names, WXOPENID here and APP_WX_OPEN_ID below, with the
        // same value each time.
        editor.putString(WXOPENID, entity.appWxOpenId);
        editor.putString(DEPT_LIST, entity.deptEntitys);
        editor.putBoolean(FACK_RECOGNION_SWITCH, entity.faceRecognitionSwitch);
        editor.putInt(INTERAL, entity.integral);
        editor.putInt(INTEGRAL_BALANCE, entity.integralBalance);
        // Amounts are stored as float. getAccountInfo reads them back with getFloat and defaults
        // to 0 when the entry is absent.
        editor.putFloat(WALLET_AMOUNT, entity.walletAmount);
        editor.putFloat(WALLET_FROZEN_AMOUNT, entity.walletFrozenAmount);
        editor.putInt(SIGN_IN_NUM, entity.signInNum);
        editor.putInt(FANS_NUM, entity.fansNum);
        editor.putInt(FOLLOW_NUM, entity.followNum);
        editor.putInt(LIKE_NUM, entity.likeNum);
        editor.putInt(RED_ENVELOPS_NUM, entity.redEnvelopesNum);
        editor.putInt(RECOMEND_NUM, entity.recommendNum);
        editor.putInt(PROVINCE_NO, entity.provinceNo);
        editor.putInt(CITY_NO, entity.cityNo);
        editor.putInt(AREA_NO, entity.areaNo);
        editor.putString(INTRODUCTION, entity.introduction);
        editor.putString(BIRTHDAY, entity.birthday);
        editor.putString(QR_CODE, entity.qrCode);
        editor.putString(SHARE_DATA, entity.shareData);
        editor.putFloat(REWARD_AMOUNT, entity.rewardAmount);
        editor.putString(ACCOUNT_NO, entity.accountNo);
        editor.putString(CERTIFICATE_NO, entity.certificateNo);
        editor.putString(COUNTRY_NAME, entity.countryName);
        editor.putString(COUNTRY_CODE, entity.countryCode);
        editor.putString(APP_WX_OPEN_ID, entity.appWxOpenId);
        editor.putString(WXAPP_WXOPEN_ID, entity.wxAppWxOpenId);
        editor.putString(WXUNION_ID, entity.wxUnionid);
        editor.putBoolean(IS_DELETE, entity.isDelete);
        editor.putInt(COME_TO_PURPOSE_ID, entity.comeToPurposeId);
        editor.putString(COME_TO_PURPOSE_NAME, entity.comeToPurposeName);
        editor.putString(BLOCK_ID, entity.blockId);
        editor.putString(BLOCK_NAME, entity.blockName);
        editor.putString(BLOCK_ZH_NAME, entity.blockZhName);
        editor.putString(AREA_NAME, entity.areaName);
        editor.putString(callingCode, entity.mobileCountryCallingcode);


        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting an error. A get call right after this one already sees the new values.
        editor.apply();
    }

    /**
     * Overwrites only the gender entry in the login file and leaves the rest of the saved profile
     * as it is. getAccountInfo returns this value as sex.
     */
    public static void saveGenderInfo(Context context, int gender) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putInt(GENDER, gender);
        editor.apply();
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public static ChatUserInfo getAccountInfo(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);

        // A new object is built on each call, so the result is a snapshot. Changing it stores
        // nothing until it is passed to saveAccountInfo. Each absent entry falls back: strings to
        // "", numbers to 0, booleans to false, sets to a new empty set. Each entry must keep the
        // type it is written with, because reading it with another type's getter throws
        // ClassCastException.
        ChatUserInfo entity = new ChatUserInfo();
        entity.id = userSP.getString(USER_ID, "");
        entity.mobile = userSP.getString(PHONE, "");
        // saveAccountInfo removes this entry and nothing in this class writes it. After that call,
        // pwd comes back as "".
        entity.pwd = userSP.getString(PWD, "");
        entity.name = userSP.getString(NICK_NAME, "");
        entity.identity = userSP.getString(IDENTITY, "");
        entity.typeOfWorkCode = userSP.getString(TYPEOFWORKCODE, "");
        entity.typeOfWorkName = userSP.getString(TYPEOFWORKNAME, "");
        entity.sex = userSP.getInt(GENDER, 0);
        entity.qq = userSP.getString(USER_QQ, "");
        entity.weChat = userSP.getString(WECHAT, "");
        entity.email = userSP.getString(EMAIL, "");
        entity.avatar = userSP.getString(HEAD_URL, "");
        entity.status = userSP.getInt(STATUS, 0);
        // When the entry exists, the returned set must not be modified in place. Copy it before
        // changing interfaceAddress or jpushTags.
        entity.interfaceAddress = userSP.getStringSet(INTERFACEADDRESS, new HashSet<String>());
        entity.isActivate = userSP.getBoolean(ISACTIVATE, false);
        entity.jpushTags = userSP.getStringSet(JPUSHTAGS, new HashSet<String>());
        // This value is replaced further down by the APP_WX_OPEN_ID read. Both entries hold the
        // same value after saveAccountInfo, but the later read is what the returned object
        // carries.
        entity.appWxOpenId = userSP.getString(WXOPENID, "");
        entity.deptEntitys = userSP.getString(DEPT_LIST, "");
        entity.faceRecognitionSwitch = userSP.getBoolean(FACK_RECOGNION_SWITCH, false);
        entity.integral = userSP.getInt(INTERAL, 0);
        entity.integralBalance = userSP.getInt(INTEGRAL_BALANCE, 0);
        entity.walletAmount = userSP.getFloat(WALLET_AMOUNT, 0);
        entity.walletFrozenAmount = userSP.getFloat(WALLET_FROZEN_AMOUNT, 0);
        entity.signInNum = userSP.getInt(SIGN_IN_NUM, 0);
        entity.fansNum = userSP.getInt(FANS_NUM, 0);
        entity.followNum = userSP.getInt(FOLLOW_NUM, 0);
        entity.likeNum = userSP.getInt(LIKE_NUM, 0);
        entity.redEnvelopesNum = userSP.getInt(RED_ENVELOPS_NUM, 0);
        entity.recommendNum = userSP.getInt(RECOMEND_NUM, 0);
        entity.provinceNo = userSP.getInt(PROVINCE_NO, 0);
        entity.cityNo = userSP.getInt(CITY_NO, 0);
        entity.areaNo = userSP.getInt(AREA_NO, 0);
        entity.introduction = userSP.getString(INTRODUCTION, "");
        entity.birthday = userSP.getString(BIRTHDAY, "");
        entity.qrCode = userSP.getString(QR_CODE, "");
        entity.shareData = userSP.getString(SHARE_DATA, "");
        entity.rewardAmount = userSP.getFloat(REWARD_AMOUNT, 0);
        entity.accountNo = userSP.getString(ACCOUNT_NO, "");
        entity.certificateNo = userSP.getString(CERTIFICATE_NO, "");
        entity.countryCode = userSP.getString(COUNTRY_CODE, "");
        entity.countryName = userSP.getString(COUNTRY_NAME, "");
        // This is the read that determines appWxOpenId, since it runs after the WXOPENID read
        // above.
        entity.appWxOpenId = userSP.getString(APP_WX_OPEN_ID, "");
        entity.wxAppWxOpenId = userSP.getString(WXAPP_WXOPEN_ID, "");
        entity.wxUnionid = userSP.getString(WXUNION_ID, "");
        entity.isDelete = userSP.getBoolean(IS_DELETE, false);
        entity.comeToPurposeId = userSP.getInt(COME_TO_PURPOSE_ID, 0);
        entity.comeToPurposeName = userSP.getString(COME_TO_PURPOSE_NAME, "");
        entity.blockId = userSP.getString(BLOCK_ID, "");
        entity.blockName = userSP.getString(BLOCK_NAME, "");
        entity.blockZhName = userSP.getString(BLOCK_ZH_NAME, "");
        entity.areaName = userSP.getString(AREA_NAME, "");
        entity.mobileCountryCallingcode = userSP.getString(callingCode, "");
        return entity;
    }

    /**
     * Stores the token in the login file. A null value removes the entry, and getUserToken then
     * returns "".
     */
    public static void saveUserToken(Context context, String value) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(USER_TOKEN, value);
        editor.apply();
    }

    public static String getUserToken(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);
        // Returns "" when no token was saved, so callers cannot tell a missing token from an empty
        // one.
        return userSP.getString(USER_TOKEN, "");
    }

    /**
     * Uses its own file, separate from the login file, so profile saves leave this value alone.
     */
    public static void saveShaiShaiNo(Context context, String no) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_SHAISHAI_NO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(USER_SHAISHAINO, no);
        editor.apply();
    }

    public static String getShaiShaiNo(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_SHAISHAI_NO, Context.MODE_PRIVATE);
        // The default is the fixed string "123456", not "". A caller that checks for an empty
        // string will not detect that nothing was saved.
        return userSP.getString(USER_SHAISHAINO, "123456");
    }

    /**
     * 检查用户是否登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // Builds the whole profile just to check the id. A user counts as signed in exactly when a
        // non-empty id is stored, so a profile saved with a null or empty id reads as signed out.
        ChatUserInfo u = getAccountInfo(context);
        return null != u && !TextUtils.isEmpty(u.id);
    }

    /**
     * 保存用户头像地址
     *
     * @param context
     * @param imgUrl
     */
    public static void saveHeadImgUrl(Context context, String imgUrl) {
        // Overwrites only the avatar entry, which getAccountInfo returns as avatar. The other
        // profile fields stay unchanged.
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(HEAD_URL, imgUrl);
        editor.apply();
    }

    /**
     * Overwrites only the name entry, which getAccountInfo returns as name.
     */
    public static void saveUserNickName(Context context, String nickname) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CONFIG_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(NICK_NAME, nickname);
        editor.apply();
    }

    /**
     * The alias lives in the jpush file, not the login file, so saveAccountInfo and getAccountInfo
     * never read or change it.
     */
    public static void saveJPushAlias(Context context, String alias) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_JPUSH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(JPUSH_ALIAS, alias);
        editor.apply();
    }

    /**
     * Returns "" until saveJPushAlias has stored a non-null value.
     */
    public static String getJPushAlias(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_JPUSH, Context.MODE_PRIVATE);
        return userSP.getString(JPUSH_ALIAS, "");
    }

    /**
     * Shares the jpush file with the alias but uses its own entry, so saving one does not change
     * the other.
     */
    public static void saveJIMFaceUrl(Context context, String face) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_JPUSH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(JPUSH_FACE, face);
        editor.apply();
    }

    public static String getJIMFaceUrl(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_JPUSH, Context.MODE_PRIVATE);
        return userSP.getString(JPUSH_FACE, "");
    }


    /**
     * All three strings go in one apply(), so they change together. Each getter below reads one
     * entry and falls back on its own fixed default only when that entry was never saved or was
     * saved as null.
     */
    public static void saveCode(Context context, String lat, String lng, String city) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(CODE_LAT, lat);
        editor.putString(CODE_LNG, lng);
        editor.putString(CODE_CITY, city);
        editor.apply();
    }

    public static String getCodeLat(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CODE, Context.MODE_PRIVATE);
        // The fixed string is returned only when no value is stored under CODE_LAT.
        return userSP.getString(CODE_LAT, "22.557221");
    }

    public static String getCodeLng(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CODE, Context.MODE_PRIVATE);
        // The fixed string is returned only when no value is stored under CODE_LNG.
        return userSP.getString(CODE_LNG, "114.085681");
    }

    public static String getCodeCity(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_CODE, Context.MODE_PRIVATE);
        // The fixed city string is returned only when no value is stored under CODE_CITY.
        return userSP.getString(CODE_CITY, "深圳");
    }

    /**
     * Mute has its own file and defaults to false in getMute until this has been called.
     */
    public static void saveMute(Context context, boolean isMute) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_MUTE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putBoolean(MUTE, isMute);
        editor.apply();
    }

    public static boolean getMute(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_MUTE, Context.MODE_PRIVATE);
        return userSP.getBoolean(MUTE, false);
    }

    /**
     * Sound and vibrate share the key_tip file under separate entries. Each defaults to true on
     * its own, so saving one leaves the other at its stored or default value.
     */
    public static void saveTipSound(Context context, boolean enabled) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_TIP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putBoolean(SOUND, enabled);
        editor.apply();
    }

    public static void saveTipVibrate(Context context, boolean enabled) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_TIP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putBoolean(VIBRATE, enabled);
        editor.apply();
    }

    /**
     * Returns true when nothing was saved, so the sound setting is on by default.
     */
    public static boolean getTipSound(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_TIP, Context.MODE_PRIVATE);
        return userSP.getBoolean(SOUND, true);
    }

    public static boolean getTipVibrate(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_TIP, Context.MODE_PRIVATE);
        return userSP.getBoolean(VIBRATE, true);
    }

    /**
     * This QQ value sits in the key_qq file and is independent of the profile's qq field in the
     * login file.
     */
    public static void saveQQ(Context context, String qq) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_QQ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSP.edit();
        editor.putString(QQ, qq);
        editor.apply();
    }

    public static String getQQ(Context context) {
        SharedPreferences userSP =
                context.getSharedPreferences(KEY_QQ, Context.MODE_PRIVATE);
        return userSP.getString(QQ, "");
    }


    /**
     * Always stores false. getQuickGuide defaults to true, so it returns true until this runs once
     * and false after that, since no method here stores true.
     */
    public static void saveQuickGuide(Context context) {
        SharedPreferences guideSP =
                context.getSharedPreferences(KEY_QUIDE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = guideSP.edit();
        editor.putBoolean(GUIDE, false);
        editor.apply();
    }

    public static boolean getQuickGuide(Context context) {
        SharedPreferences guideSP =
                context.getSharedPreferences(KEY_QUIDE, Context.MODE_PRIVATE);
        return guideSP.getBoolean(GUIDE, true);
    }

    /**
     * Each string cache from here to getCategory2 has its own file and returns "" when nothing was
     * saved. Callers should treat "" as no cached value before parsing it.
     */
    public static void saveAd(Context context, String ad) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_AD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(AD, ad);
        editor.apply();
    }

    public static String getAd(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_AD, Context.MODE_PRIVATE);
        return adSP.getString(AD, "");
    }

    public static void saveHomeAd(Context context, String ad) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_HOME_AD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(HOME_AD, ad);
        editor.apply();
    }

    public static String getHomeAd(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_HOME_AD, Context.MODE_PRIVATE);
        return adSP.getString(HOME_AD, "");
    }

    public static void saveHomeTab(Context context, String tab) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_HOME_TAB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(HOME_TAB, tab);
        editor.apply();
    }

    public static String getHomeTab(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_HOME_TAB, Context.MODE_PRIVATE);
        return adSP.getString(HOME_TAB, "");
    }

    /**
     * Stores whatever string it is given; nothing here checks that it is JSON.
     */
    public static void saveSearch(Context context, String json) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_SERACH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(SEARCH, json);
        editor.apply();
    }

    public static String getSearch(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_SERACH, Context.MODE_PRIVATE);
        return adSP.getString(SEARCH, "");
    }

    public static void saveBaseView(Context context, String json) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_BASE_VIEW, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(BASE_VIEW, json);
        editor.apply();
    }

    public static String getBaseView(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_BASE_VIEW, Context.MODE_PRIVATE);
        return adSP.getString(BASE_VIEW, "");
    }

    /**
     * File and entry names for the course cache. They are declared next to the methods that use
     * them rather than with the others.
     */
    private static final String KEY_COURSE_FK = "key_course_fk";
    private static final String COURSE_FK = "course_fk";

    public static void saveCourseFk(Context context, String json) {
        SharedPreferences mSp = context.getSharedPreferences(KEY_COURSE_FK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(COURSE_FK, json);
        editor.apply();
    }

    public static String getCourseFk(Context context) {
        SharedPreferences mSp = context.getSharedPreferences(KEY_COURSE_FK, Context.MODE_PRIVATE);
        return mSp.getString(COURSE_FK, "");
    }

    private static final String KEY_LAST_LOGIN_MOBILE = "key_last_login_mobile";
    private static final String LAST_LOGIN_MOBILE = "last_login_mobile";

    /**
     * The last login mobile is kept in its own file, apart from the login file's phone entry, so
     * saveAccountInfo does not overwrite it.
     */
    public static void saveLastLoginMobile(Context context, String mobile) {
        SharedPreferences mSp = context.getSharedPreferences(KEY_LAST_LOGIN_MOBILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(LAST_LOGIN_MOBILE, mobile);
        editor.apply();
    }

    public static String getLastLoginMobile(Context context) {
        SharedPreferences mSp = context.getSharedPreferences(KEY_LAST_LOGIN_MOBILE, Context.MODE_PRIVATE);
        return mSp.getString(LAST_LOGIN_MOBILE, "");
    }

    public static void saveCategory(Context context, String json) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_CATEGORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(BASE_CATEGORY, json);
        editor.apply();
    }

    public static String getCategory(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_CATEGORY, Context.MODE_PRIVATE);
        return adSP.getString(BASE_CATEGORY, "");
    }

    /**
     * Uses a file separate from saveCategory, so the two cached strings never overwrite each
     * other.
     */
    public static void saveCategory2(Context context, String json) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_CATEGORY2, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(BASE_CATEGORY2, json);
        editor.apply();
    }

    public static String getCategory2(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_CATEGORY2, Context.MODE_PRIVATE);
        return adSP.getString(BASE_CATEGORY2, "");
    }

    /**
     * Stores a boolean in key_launage. The string that setLanuage stores lives in another file, so
     * callers must keep the two in step themselves.
     */
    public static void setLanuageIsChinese(Context context, boolean isChinese) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_LANUAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putBoolean(BASE_LAUNAGE, isChinese);
        editor.apply();
    }

    /**
     * Reads the string stored by setLanuage and returns "" until that method has run.
     */
    public static String getLanuage(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_LOCAL_LANUAGE, Context.MODE_PRIVATE);
        return adSP.getString(BASE_LOCAL_LANUAGE, "");
    }

    public static void setLanuage(Context context, String language) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_LOCAL_LANUAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putString(BASE_LOCAL_LANUAGE, language);
        editor.apply();
    }

    /**
     * Defaults to true when setLanuageIsChinese has never been called.
     */
    public static boolean getLanuageIsChinese(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_LANUAGE, Context.MODE_PRIVATE);
        return adSP.getBoolean(BASE_LAUNAGE, true);
    }


    /**
     * Uses a third file, separate from both other language entries. getLanuageIsChineseFirst
     * defaults to true.
     */
    public static void setLanuageIsChineseFirst(Context context, boolean isChineseFirst) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_LANUAGE_first, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putBoolean(BASE_LAUNAGE_first, isChineseFirst);
        editor.apply();
    }

    public static boolean getLanuageIsChineseFirst(Context context) {
        SharedPreferences adSP =
                context.getSharedPreferences(KEY_LANUAGE_first, Context.MODE_PRIVATE);
        return adSP.getBoolean(BASE_LAUNAGE_first, true);
    }

    /**
     * The file name is KEY_CATEGORY's text followed by whatever PhoneInfoUtil.GetAppVer returns;
     * for a returned value v it is key_categofy followed by v. The entry name matches the one
     * getCategory reads, but the file differs, so this boolean never collides with the cached
     * category string.
     */
    public static void saveCheckState(Context context, boolean isCheck) {
        String fileName = KEY_CATEGORY + PhoneInfoUtil.GetAppVer(context);
        SharedPreferences adSP =
                context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adSP.edit();
        editor.putBoolean(BASE_CATEGORY, isCheck);
        editor.apply();
    }

    /**
     * Builds the same file name as saveCheckState. When the value from GetAppVer changes, a
     * different file is opened, and this returns the default true until saveCheckState runs again.
     */
    public static boolean getCheckState(Context context) {
        String fileName = KEY_CATEGORY + PhoneInfoUtil.GetAppVer(context);
        SharedPreferences adSP =
                context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return adSP.getBoolean(BASE_CATEGORY, true);
    }

}
