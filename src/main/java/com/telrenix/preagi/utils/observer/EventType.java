/*
 * Holds a flat table of int codes and no instance state or methods. Names carry NETWORK_, NOTIFY_,
 * ACTION_ or CLICK_ prefixes, or are plain camelCase words. Each code is a compile-time constant,
 * so it can be a switch case label. The compiler also copies its value into every class that reads
 * it, so changing a number means recompiling those callers too. Blocks are not in numeric order,
 * so before adding a constant, search the whole class for its number rather than only the nearby
 * lines.
 */
package com.telrenix.preagi.utils.observer;

import java.io.Serializable;

/**
 * Implements Serializable but declares only static fields, which Java serialization skips, so a
 * serialized instance carries no field data. With no constructor declared, the class gets an
 * implicit public no-argument one, so it can still be instantiated.
 */
public class EventType implements Serializable {
    /**
     * Pins the serialization version so deserializing does not depend on a hash computed from the
     * class shape. Changing it makes instances serialized before the change fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3160563426497038631L;
    /**
     * This opening block mixes 114 to 119, scattered values from 264 to 306, and 9997 to 9999.
     * Neighbours in the source are therefore not neighbours in value: for example, 274 is followed
     * by 306 and then 264.
     */
    public static final int NETWORK_OPEN_EXAM = 274;
    public static final int NETWORK_OSS_UPLOAD_COMPLETE = 306;
    public static final int NETWORK_ORDER_RESUND = 264;
    public static final int NETWORK_ORDER_RECEIPT = 273;
    public static final int NETWORK_RANKLIST_INTEGRAL = 119;
    public static final int NETWORK_SUBMIT_FEEDBACK = 118;
    public static final int NETWORK_INTEGRAL_MY_LIST = 116;
    public static final int NETWORK_POINTS_MY_STAT = 115;
    public static final int NETWORK_POINTS_RULES_LIST = 114;
    /**
     * 9997, 9998 and 9999 sit far above every other code in the class, which otherwise tops out at
     * 1058, so they cannot meet any numbered block grown upward.
     */
    public static final int NETWORK_NO_CONTENT_STATUS = 9999;
    public static final int NETWORK_CONTENT_STATUS = 9998;
    public static final int ACTIVITY_ERROR = 9997;

    /**
     * 259 between these values belongs to getServiceList further down, so a gap inside this short
     * run is not free to reuse.
     */
    public static final int NETWORK_MESSAGE_READ = 257;
    public static final int NETWORK_GET_LIVE_LIST = 258;
    public static final int NETWORK_GET_GOOD_LIST = 260;

    /**
     * 263 and 264, which fall inside this run, are taken by NETWORK_GET_ORDER_VIEW and
     * NETWORK_ORDER_RESUND, declared elsewhere in the class.
     */
    public static final int NETWORK_GET_ORDER_LIST = 272;
    public static final int NETWORK_ORDER_CREATE = 262;
    public static final int NETWORK_ORDER_REMOVE = 265;

    public static final int NETWORK_GET_LIVE_VIEW = 281;

    /**
     * With 114 to 119 from the opening block, these make 114 to 121 a complete run. That holds
     * only once NETWORK_DIC_LIST_BY_TYPE at 117, declared further down, is counted.
     */
    public static final int NETWORK_GET_HELP_LIST = 120;
    public static final int NETWORK_GET_HELP_VIEW = 121;

    public static final int NETWORK_GET_ALL_TREE = 307;

    /**
     * Apart from 82, this block uses every value from 96 to 105, declared out of order: 100 comes
     * before 99, and 96 to 98 come last.
     */
    public static final int NETWORK_GET_BASIC_VIEW = 82;
    public static final int NETWORK_FOLLOW_CREATE = 100;
    public static final int NETWORK_FOLLOW_LIST = 99;
    public static final int NETWORK_BLACK_LIST = 101;
    public static final int NETWORK_CREATE_BLACK_LIST = 102;
    public static final int NETWORK_MY_GROWTH_LIST = 103;
    public static final int NETWORK_BROWSING_HISTORY_LIST = 104;
    public static final int NETWORK_REMOVE_ALL_HISTORY = 105;
    public static final int NETWORK_SIAN_IN_CREATE = 96;
    public static final int NETWORK_SIAN_IN_VIEW = 97;
    public static final int NETWORK_SIAN_IN_MONTH_LIST = 98;

    public static final int NETWORK_GET_LIST_ACCOUNT = 309;
    public static final int NETWORK_GET_GOOD_VIEW = 261;
    public static final int NETWORK_GET_ORDER_VIEW = 263;

    /**
     * Together these cover every value from 288 to 298 plus 304 and 305. The declaration order
     * does not follow the numbers: 295 precedes 294, and 289 and 288 come last.
     */
    public static final int NETWORK_START_OR_END = 290;
    public static final int NETWORK_CREATE_OR_MODIFY_RECORD = 291;
    public static final int NETWORK_CREATE_REPLY_COURSE_LIVE = 292;
    public static final int NETWORK_GET_REPLY_LIST_BY_DATAID_COURSE_LIVE = 293;
    public static final int NETWORK_CREATE_REPLY_CHILD_COURSE_LIVE = 295;
    public static final int NETWORK_GET_REPLY_LIST_BY_REPLY_COURSE_LIVE = 294;
    public static final int NETWORK_CREATE_LIKE_ZX_COURSE_LIVE = 296;
    public static final int NETWORK_CREATE_LIKE_ZX_SECOND_COURSE_LIVE = 297;
    public static final int NETWORK_CREATE_LIKE_ZX_LIVE_DETAILS = 304;
    public static final int NETWORK_CREATE_FAVORITES_LIVE = 298;
    public static final int NETWORK_GET_SECURITY_TOKEN = 305;
    public static final int NETWORK_GET_PUSH_PULL_URL = 289;
    public static final int NETWORK_CREATE_BOOT = 288;

    /**
     * 3, 4 and 5 sit among the lowest codes. The other single digits go to CLICK_TYPE (1) and
     * CLICK_BT_BIND (2), smsLogin (6) and the three ACTION_ codes (7 to 9), all declared later.
     */
    public static final int NETWORK_LOGIN_TYPE = 3;
    public static final int NETWORK_SENDSMS_TYPE = 4;
    public static final int NETWORK_USERINFO_TYPE = 5;

    public static final int NETWORK_REWARD_INTEGRAL = 136;
    public static final int NETWORK_GET_MESSAGE_REMINDER = 129;
    public static final int NETWORK_SET_MESSAGE_REMINDER = 130;

    /**
     * This block mixes 17 to 36 with 112, 113, 117, 131 and 276 to 279. Where a constant is
     * declared says nothing about its numeric range.
     */
    public static final int NETWORK_CREATE_FAVORITES = 32;
    public static final int NETWORK_CREATE_LIKE_ZX = 33;
    public static final int NETWORK_GET_REPLY_LIST_BY_DATAID = 20;
    public static final int NETWORK_CREATE_REPLY = 21;
    public static final int NETWORK_GET_NEW_DETAILS = 19;
    public static final int NETWORK_UPLOAD_AVATAR = 18;
    public static final int NETWORK_GET_AD = 17;
    public static final int NETWORK_GET_EXAM_RESULTS = 276;
    public static final int NETWORK_GET_EXAM_RESULTS_LIST = 278;
    public static final int NETWORK_GET_EXAM_COURSE_RESULTS = 279;
    public static final int NETWORK_GET_RECOOMMEND = 24;
    public static final int NETWORK_DIC_LIST_BY_TYPE = 117;
    public static final int NETWORK_GET_SIGN_ACCOUNTID_LIST = 131;
    public static final int NETWORK_HISTORY_GET_NEW_DETAILS = 112;
    public static final int NETWORK_FAVORITES_LIST = 113;
    public static final int NETWORK_POST_CRASH_LOG = 36;

    /**
     * Values here fall within 71 to 81, 128 to 137, 144 to 153 and 275 to 280, plus 308. 136 and
     * 129 to 131 from this range are declared in the blocks above.
     */
    public static final int NETWORK_SENDSMS_EVENT_TYPE = 137;
    public static final int NETWORK_WXLOGIN = 134;
    public static final int NETWORK_GET_EXAM_RESULTS_BY_ACCOUNT_ID = 277;
    public static final int NETWORK_MODIFY_EXAM_RESULTS = 275;
    public static final int NETWORK_ACCOUNT_FACEVERIFY = 280;
    public static final int NETWORK_ACCOUNT_CHANGE = 308;
    public static final int NETWORK_CREATE_LIKE_ZX_SIGN = 133;
    public static final int NETWORK_WXLOGIN_BANDING = 135;
    public static final int NETWORK_CREATE_LIKE_ZX_COURSE_DETAILS = 132;
    public static final int NETWORK_CREATE_FOLLOW = 80;
    public static final int NETWORK_CREATE_FAVORITES_CIRCLE = 81;
    public static final int NETWORK_CIRCLE_CREATE_REPLY_CHILD = 71;
    public static final int NETWORK_CREATE_LIKE_ZX_CIRCLE = 72;
    public static final int NETWORK_CREATE_LIKE_ZX_SECOND_CIRCLE = 73;
    public static final int NETWORK_GET_ADDRESS_LIST = 144;
    public static final int NETWORK_GET_PROVINCES_LIST = 145;
    public static final int NETWORK_GET_CITY_LIST_BY_PROVINCESID = 146;
    public static final int NETWORK_GET_AREAS_LIST_BY_CITYNO = 147;
    public static final int NETWORK_CREATE_ADDRESS = 148;
    public static final int NETWORK_MODIFY_ADDRESS = 151;
    public static final int NETWORK_REMOVE_ADDRESS = 152;
    public static final int NETWORK_CLOSE_WX = 149;
    public static final int NETWORK_WX_BANGING = 150; // 微信绑定
    public static final int NETWORK_UPLS_ADDRESS = 153;
    public static final int NETWORK_GET_CHANGE_MOBILE = 128;

    /**
     * From here the NOTIFY_ codes mostly use 1001 to 1058. In this block, 65 and 66 above and
     * WRITEOFFLIST_ITEM_FOCUS at 353 are the values outside that range.
     */
    public static final int NETWORK_GET_NEW_VERSION = 65;
    public static final int NETWORK_GET_NEW_VERSION2 = 66;
    public static final int NOTIFY_CIRCLE_SHARE = 1018;
    public static final int NOTIFY_NEWS_SHARE = 1019;
    public static final int NOTIFY_STUDY_SHARE = 1020;
    public static final int NOTIFY_NOTIFIY_JPUSH_INFO = 1015;
    public static final int NOTIFY_NOTIFIY_COMMENT_COURSE_NUM = 1012;
    public static final int NOTIFY_DELETE_DB = 1009;
    public static final int NOTIFY_NOTIFIY_DELETE_MP3 = 1014;
    public static final int NOTIFY_NOTIFIY_DELETE_IMG = 1013;
    public static final int WRITEOFFLIST_ITEM_FOCUS = 353;
    public static final int NOTIFY_REFRESH_BADGE = 1010;
    public static final int NOTIFY_COURSE_NEXT_PAY = 1008;
    public static final int NOTIFY_JUMP_BACK = 1007;
    public static final int NOTIFY_JUMP_SERVICE = 1005;
    public static final int NOTIFY_CLICK_KF = 1006;
    public static final int NOTIFY_SELECT_COUNTRY = 1004;
    public static final int NOTIFY_JUMP_CALL_AND_NO_CONNECT = 1003;
    public static final int NOTIFY_CLICK_CHANGE_LANUAGE = 1058;
    public static final int NOTIFY_LOGIN_SUCESS = 1002;
    public static final int NOTIFY_VOICE_RECORD_FINISH = 1055;
    public static final int NOTIFY_VOICE_RECORD_ERROR_TIMEOUT = 1056;
    public static final int NOTIFY_VOICE_WAKEUP_SUCESS = 1057;
    public static final int NOTIFY_WXLOGIN_SUCESS = 1017;
    public static final int NOTIFY_UPDATE_LUNNCHAGE = 1016;


    public static final int NOTIFY_WIFI_ITEM_CLICK_DISCONNECT = 1011;
    /**
     * 25 places this NOTIFY_ code among the low values, next to NETWORK_GET_RECOOMMEND at 24,
     * rather than in the 1001 to 1058 range the other NOTIFY_ codes mostly use.
     */
    public static final int NOTIFY_BT_DISCONNECT = 25;
    public static final int NOTIFY_CLICK_WXPAY_KH_CANCEL = 1024;
    public static final int NOTIFY_LOGOUT_CLOSE = 1025;

    public static final int NOTIFY_CLICK_SAVE_INTR = 1033;
    public static final int NOTIFY_CLICK_SAVE_NICKNAME = 1032;
    public static final int NOTIFY_CLICK_SELECT_MESSAGE = 1031;
    public static final int NOTIFY_SCAN_QR_RECOMMEND = 1030;
    public static final int NOTIFY_LOCATION_ADDRESS = 1029;
    public static final int NOTIFY_CLICK_GOODS_YHJ_PAY = 1036;
    public static final int NOTIFY_CLICK_SELECT_ITEM_PRODUCT = 1028;
    public static final int NOTIFY_SELECT_BOOK_CASE = 1027;
    public static final int NOTIFY_SELECT_BOOK = 1026;
    public static final int NOTIFY_UPDATE_INFO_CHANGE = 1023;
    public static final int NOTIFY_EXIT_BYE_TYE = 1045;

    public static final int NOTIFY_START_CONNECT_SERVICE = 1048;
    public static final int NOTIFY_REQUEST_LOCATION = 1047;
    public static final int NOTIFY_START_CONNECT_SUCESS_SERVICE = 1046;
    public static final int NOTIFY_REQUEST_BT_CONNECT_PERMISSION = 1044;
    public static final int NOTIFY_RECORD_TIMEOUT = 1043;
    public static final int NOTIFY_WXBIND_START = 1042;
    public static final int NOTIFY_REQUEST_BT_SCAN = 1041;
    /**
     * 35 sits in the low range between getKeyWordList at 34 and NETWORK_POST_CRASH_LOG at 36. With
     * NOTIFY_BT_DISCONNECT at 25, it is one of the two NOTIFY_ codes outside 1001 to 1058.
     */
    public static final int NOTIFY_CLICK_STOP_VOICE = 35;
    public static final int NOTIFY_START_VOICE_ERROR = 1038;
    public static final int NOTIFY_ASK_STOP = 1049;
    public static final int NOTIFY_ASK_PLAYING = 1050;
    public static final int NOTIFY_REQUEST_LOCATION_CANCEL = 1037;
    /**
     * Takes 1001, the lowest value in the 1001 to 1058 range, without a NOTIFY_ prefix.
     */
    public static final int CLICK_BOOK_PUT = 1001;
    public static final int NOTIFY_WXLOGIN_START = 1054;
    public static final int NOTIFY_WX_INFO_UPDATE = 1021;
    public static final int NOTIFY_CLICK_SAVE_USERINFO = 1034;
    public static final int NOTIFY_CLICK_WXPAY_KH = 1035;
    public static final int NOTIFY_LOGOUT = 1022;
    public static final int NOTIFY_ASK_REQUESTING = 1053;
    public static final int NOTIFY_ASK_REQUEST_SUCESS = 1052;
    public static final int NOTIFY_ASK_REQUEST_FAIL = 1051;

    /**
     * The ACTION_ codes split between 7 to 9 and 1039 to 1040. The latter two fall between
     * NOTIFY_START_VOICE_ERROR at 1038 and NOTIFY_REQUEST_BT_SCAN at 1041.
     */
    public static final int ACTION_PAIRED_DEVICE_LIST_CHANGED = 7;
    public static final int ACTION_A2DP_CONNECT_STATE_CHANGE = 8;
    public static final int ACTION_HEADSET_CONNECT_STATE_CHANGE = 9;
    public static final int ACTION_AUDIO_STATE_CHANGED = 1039;
    public static final int ACTION_CALL_STATE_CHANGED = 1040;

    /**
     * 1 and 2 are the smallest codes in the class.
     */
    public static final int CLICK_TYPE = 1;
    public static final int CLICK_BT_BIND = 2;

    /**
     * camelCase names from here on are ordinary int constants like the prefixed ones above. The
     * naming style implies no different type or value range.
     */
    public static final int getHomeNavigationList = 16;

    public static final int getViewList = 64;

    public static final int exit_service = 22;

    /**
     * 获取全局配置内容
     */
    public static final int getGlobalConfigDetails = 23;


    /**
     * With NETWORK_GET_BASIC_VIEW at 82 declared above, this group fills every value from 82 to
     * 89.
     */
    public static final int getAllLanguage = 88;

    public static final int getCountryAll = 87;

    public static final int notify_play = 86;

    public static final int getNewsCategoryAll = 85;

    public static final int getNewsList = 84;

    public static final int getNewsView = 83;

    public static final int destroyAccount = 89;

    /**
     * 515 to 519 here continue from 512 to 514, declared further down with getAccountWalletStat
     * and its neighbours. 520 and 521 follow later still, so 512 to 521 is complete only across
     * the whole class.
     */
    public static final int select_number_index = 519;

    public static final int getMerchantWalletStat = 515;
    public static final int getMerchantRecommendProfit = 516;
    public static final int getMerchantRecommendProfitByMonth = 517;
    public static final int logout = 518;



    public static final int agentApply = 372;
    public static final int getMyAgentView = 371;
    public static final int getMerchantListByAgentId = 373;
    public static final int getMerchantRecommendAccountList = 355;
    public static final int merchantRecommendReplacement = 356;

    public static final int getCouponListShopMerchantGoods = 343;
    public static final int getWriteOffCouponList = 345;
    public static final int shopMerchantGoodsCouponOperation = 344;
    /**
     * 528 is followed here by 576 to 584, a consecutive run. createCustomChat at 585, the last
     * constant in the class, extends it by one.
     */
    public static final int merchantWalletProviderWithdrawal = 528;
    public static final int generateRole = 576;
    public static final int generateStyle = 577;
    public static final int bindingDevice = 578;
    public static final int unBindDevice = 579;
    public static final int getDefaultDeviceView = 580;
    public static final int getSceneSkillAccount = 581;
    public static final int getCustomRoleCategoryChat = 582;
    public static final int getCustomStyleCategoryChat = 583;
    public static final int getDictLanguageListType = 584;


    /**
     * This block spans 6, 310 to 313, 320 to 329, 336 to 338, 391 to 393, 400 to 409 and 512 to
     * 514. It is in no overall numeric order: 320 to 329 run downward, 336 to 338 are shuffled,
     * and the 400s are scattered.
     */
    public static final int smsLogin = 6;
    public static final int createShopGoodsCategory = 329;
    public static final int modifyShopGoodsCategory = 336;
    public static final int removeShopGoodsCategory = 338;
    public static final int modifySortShopGoodsCategory = 337;
    public static final int getGoodsCategoryListByMerchantId = 328;
    public static final int modifyShopMerchantEmployees = 327;
    public static final int createShopMerchantEmployees = 326;

    public static final int removeShopMerchantEmployees = 325;
    public static final int openCloseShopMerchantEmployees = 324;
    public static final int getListshopMerchantEmployees = 323;

    public static final int getShopMerchantGoodsRightAll = 322;
    public static final int merchantRenew = 321;
    public static final int payResultHandle = 320;

    public static final int getMerchantView = 313;

    public static final int merchantApply = 312;
    public static final int getSelectListByPlatform = 311;
    public static final int getServiceTimeAll = 310;
    public static final int getMerchantWalletList = 407;
    public static final int merchantWalletWithdrawal = 408;
    public static final int getAccountMyHome = 409;
    public static final int getMyAccountWalletList = 404;
    public static final int getAccountWalletStat = 512;
    public static final int getAccountRecommendProfit = 513;
    public static final int getAccountRecommendProfitByMonth = 514;
    public static final int accountWalletWithdrawal = 405;
    public static final int getShopGoodsCoupon = 406;
    public static final int goodsEvaluateCreate = 403;
    public static final int couponRemove = 402;
    public static final int getCouponAccountView = 401;
    public static final int getAccountCouponList = 400;
    public static final int signInAccountCreate = 391;
    public static final int getAccountSignInView = 392;
    public static final int getAccountMonthSingInList = 393;




    /**
     * 376 and 377 jump to 384 here. No constant in the class uses any value from 378 to 383.
     */
    public static final int getGoodStoreFollowList = 376;
    public static final int getGoodStoreGoodsList = 377;
    public static final int getGoodStoreGoodsView = 384;

    public static final int merchantPerfectData = 358;
    public static final int shopMerchantGoodsCouponWriteOff = 357;

    public static final int getPreviewView = 359;

    public static final int getGoodStoreView = 361;

    public static final int getMerchantInfo = 352;

    public static final int getAgentManageList = 369;

    public static final int getAgnetList = 368;
    public static final int getAgentApplyInfo = 370;
    public static final int merchantGoodsCouponReceive = 390;
    public static final int getGoodsEvaluateList = 385;
    public static final int getSearchDataList = 389;
    public static final int setShowWindows = 388;
    public static final int getProvinceCityArea = 387;
    public static final int createManageArticle = 551;
    public static final int getCitiesViewList = 386;
    /**
     * 37 to 40 are declared in descending order and sit just below getTaskViewList at 41, declared
     * further down.
     */
    public static final int openCabinet = 40;
    public static final int addBooks = 39;
    public static final int groundingBooks = 38;
    public static final int getBooksView = 37;

    public static final int modifyManageArticle = 552;

    /**
     * 567, 568 and 569 are spread over three separate declarations, with 567 coming after the
     * other two.
     */
    public static final int getChatRecordList = 568;

    public static final int getDeviceModelList = 569;

    public static final int getSceneSkillAccountNew = 567;

    /**
     * This block fills 48 to 57 except 51, which no constant in the class uses, and 67 to 70. It
     * then adds 34, 41, 537, 544 to 550 and 553. The 551 and 552 in between belong to
     * createManageArticle and modifyManageArticle, declared earlier.
     */
    public static final int donate = 54;
    public static final int donateConfirm = 57;
    public static final int getCabinetView = 55;
    public static final int getPayResult = 56;
    public static final int getBorrowingRecordList = 50;
    public static final int qrCodeRevert = 52;
    public static final int orderCreate = 49;
    public static final int getBorrowingOrderData = 70;
    public static final int revertBook = 53;
    public static final int modifyHandler = 48;
    public static final int offshelf = 68;
    public static final int groundingBooksConfirm = 69;
    public static final int getDeviceAvailableNum = 67;
    public static final int getTaskViewList = 41;
    public static final int getKeyWordList = 34;
    public static final int getReceiveAccountList = 547;

    public static final int modifyAccountArticle = 545;

    public static final int createAccountArticle = 544;

    public static final int getArticleRewardList = 546;
    public static final int getArticleAccountInfo = 537;
    public static final int rewardOperation = 548;
    public static final int getArticleMyList = 549;
    public static final int getManageInfo = 550;
    public static final int getManageArticleRewardList = 553;

    /**
     * 520 to 537 is complete only when read across this block and its neighbours: 528 is declared
     * earlier, and 529, 536 and 537 are declared in the nearby blocks.
     */
    public static final int getMerchantWalletProviderList = 520;
    public static final int getMerchantProviderWalletStat = 521;
    public static final int getMerchantViewConfig = 530;
    public static final int getProxyMerchantView =531;

    public static final int changeMoible = 532; //手机
    public static final int changeEmail = 533;//邮箱
    public static final int changeLanguage = 534;//语言

    public static final int rewardReceive = 535;//接受奖品


    public static final int googleLoginForApp = 536;
    public static final int forgetPassword = 529;
    /**
     * 339 to 342 run downward here. The other constants with ShopMerchantGoods in their names use
     * 343, 344, 357, 360, 374 and 375, so their values are not contiguous.
     */
    public static final int shopMerchantGoodsRemove = 342;
    public static final int goodsOpenClose = 341;
    public static final int modifySortShopMerchantGoods = 340;
    public static final int getListShopMerchantGoods = 339;
    public static final int modifyShopMerchantGoods = 375;

    public static final int createShopMerchantGoods = 360;
    /**
     * 256 and 259 fill two of the gaps around the 257 to 265 NETWORK_ codes declared near the top.
     */
    public static final int accountDestory = 256;

    public static final int getServiceList = 259;
    public static final int getViewShopMerchantGoods = 374;

    /**
     * 819 stands alone: no other code in the class lies between 585 and 1001.
     */
    public static final int retrievalBook = 819;

    /**
     * 560 to 566 appear here and just below in mixed order. 567 to 569, declared earlier, continue
     * the same run.
     */
    public static final int createOrderEvaluation = 562;
    public static final int getFavoritesList = 565;
    public static final int createFavoritesRemove = 566;
    public static final int getMyOrderServiceMatterList = 564;
    public static final int getOrderServiceMatterView = 563;


    public static final int passportMlidPassport = 561;

    public static final int passportMainlandPermit = 560;

    /**
     * Extends the 576 to 584 run by one. This makes it the highest value below 1001 apart from
     * retrievalBook at 819.
     */
    public static final int createCustomChat = 585;


}
