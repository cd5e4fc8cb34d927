/*
 * Defines int codes for call, audio, contact and Bluetooth messages: 2000s MAIL_ codes and control
 * flags, 3000s ACTION_ codes and 4000s EXTRA_ keys. There are no methods or state, and every
 * member is a compile-time constant. Every value within this class is distinct. Many of the same
 * numbers also appear in BTDef with other meanings, and some names appear in both classes with
 * different numbers, so a code must be read against the class it came from.
 */
package com.telrenix.preagi.bluetooth.btinterface;

/**
 * 蓝牙消息标志定义
 */
public class MailFlag {

    /*************** 蓝牙语音状态变化消息定义 *****************/

    public static final int MAIL_CALL_ACTIVE                    = 2000;//蓝牙通话
    /**
     * MAIL_ codes run from 2000 to 2004 and then jump to 2009 and 2010. No constant in this class
     * uses 2005, and the flags below take 2006 to 2008, 2011 and 2012.
     */
    public static final int MAIL_CALL_TERMINATED                = 2001;
    public static final int MAIL_AUDIO_STATE_CHANGED            = 2002;
    public static final int MAIL_CALL_LOG_CHANGED               = 2003;
    public static final int MAIL_CONTACT_CHANGED                = 2004;
    public static final int MAIL_CALL_RINGING = 2009;//来电
    public static final int MAIL_REFRESH_CALL_LIST = 2010;//刷新call列表


    /**
     * At 4000 this sits just below the EXTRA_ run that starts at 4001, so it does not collide with
     * EXTRA_PREVIOUS_BOND_STATE.
     */
    public static final int EXTRA_BOND_STATE                = 4000;

    public static final int SYNC_CONTACT_SWITCH                 = 2006;
    public static final int DIAL_NUMBER_CHANGE                  = 2007;
    public static final int CLOSE_CALL_DIALOG                   = 2008;
    public static final int CURRENT_CALL_CHANGE                 = 2011;
    public static final int SERVICE_CONNECT_SUCCESS             = 2012;

    // 自定义常量
    public static final int ACTION_CONNECTION_STATE_CHANGED_AVRCP       = 3001; // 音乐控制
    /**
     * Codes 3001 to 3004 have the same numbers as BTDef's ACTION_MIC_MUTE_STATE_CHANGED,
     * ACTION_CALL_LOGS_CHANGED, ACTION_CALL_STATE_CHANGED and ACTION_SCO_CONNECTED_CHANGED, so a
     * MailFlag action must not be matched against BTDef codes.
     */
    public static final int ACTION_CONNECTION_STATE_CHANGED_HEADSET     = 3002;
    public static final int ACTION_CONNECTION_STATE_CHANGED_A2DP        = 3003;
    public static final int ACTION_DISCOVERY_STARTED                    = 3004;
    public static final int ACTION_DISCOVERY_FINISHED                   = 3005;

    public static final int ACTION_PAIRING_REQUEST                      = 3006; //配对请求发起
    public static final int ACTION_ALIAS_CHANGE                         = 3007;
    public static final int ACTION_NAME_CHANGED                         = 3008;
    public static final int ACTION_AG_EVENT                             = 3009;
    public static final int ACTION_CONNECTION_STATE_CHANGED_PBAP        = 3010;
    public static final int ACTION_FOUND                                = 3011;
    public static final int ACTION_STATE_CHANGED                        = 3012;
    public static final int ACTION_AUDIO_STATE_CHANGED                  = 3013;

    public static final int ACTION_ACL_DISCONNECTED                     = 3014;
    public static final int ACTION_PHONEBOOK_DOWNLOAD_ONESTEP           = 3015;
    public static final int ACTION_PHONEBOOK_DOWNLOAD_STATE_IND         = 3016;
    public static final int ACTION_CONNECTION_STATE_CHANGED_ADAPTER     = 3017; //蓝牙适配器状态变化

    public static final int ACTION_AUTO_ANSWER_CHANGE = 3018; //自动接听配置变化
    public static final int ACTION_BT_PERSIST_STATE_CHANGE = 3019;
    public static final int ACTION_IS_SYNC_CONTACT_CHANGE = 3020; //通讯录同步配置变化

    public static final int ACTION_LOAD_CALL_LOG_DONE = 3021; //完成通话记录的读取
    public static final int ACTION_LOAD_CONTACT_DONE = 3022; //完成通讯录

    public static final int ACTION_SERVICE_CONNECTED = 3023;//连接上蓝牙服务

    public static final int ACTION_SERVICE_DISCONNECTED = 3024;//蓝牙服务断开

    public static final int ACTION_PBAP_DOWNLOADING_CALL_LOG_INDEX_CHANGE = 3025;//pbap下载call log界数

    public static final int ACTION_PBAP_DOWNLOADING_CONTACT_INDEX_CHANGE = 3026;//pbap下载contact界数变化

    public static final int ACTION_PBAP_CALL_LOG_DOWNLOAD_STATE_CHANGE = 3027;

    public static final int ACTION_PBAP_CONTACT_DOWNLOAD_STATE_CHANGE = 3028;

    public static final int ACTION_PAIRED_DEVICE_LIST_CHANGE = 3029; //已配对的蓝牙状态列表发生变化

    public static final int ACTION_SHOW_CALL_VIEW = 3030;

    public static final int ACTION_DISMISS_CALL_VIEW = 3031;

    public static final int ACTION_SEND_NOT_ANSWER_CALL_NOTIFICATION = 3032;

    public static final int ACTION_CALL_STATE_CHANGE = 3033; //主机通话状态变化

    public static final int ACTION_MIC_PHONE_MUTE_CHANGE = 3034; //本机麦克风关闭状态发生变化

    /**
     * This has the same name as BTDef.ACTION_BACK_CAR_STATE_CHANGE, but the value is 3035 here and
     * 2005 there, so one cannot stand in for the other.
     */
    public static final int ACTION_BACK_CAR_STATE_CHANGE = 3035; //倒车状态变化

    public static final int ACTION_MCU_STATE_CHANGE = 3036; //MCU 状态变化

    /**
     * Likewise, this is 3037 here against 2006 for the BTDef constant of the same name.
     */
    public static final int ACTION_ACC_STATE_CHANGE = 3037; //ACC_OFF/ACC_ON变化

    public static final int ACTION_DISCOVER_DEVICE_LIST_CHANGE   = 3038; //搜索到的设备列表变化

    /**
     * ACTION_ codes run from 3001 to 3038 without gaps, then this one and the two that follow jump
     * to 3050 to 3052, leaving 3039 to 3049 unused in this class.
     */
    public static final int ACTION_LOCAL_NAME_CHANGED = 3050;

    public static final int ACTION_PHONE_BOOK_DOWNLOAD_STATE_CHANGED = 3051;

    public static final int ACTION_SERVICE_CONNECT_STATE_CHANGED = 3052;

    public static final int EXTRA_PREVIOUS_BOND_STATE        =4001; //前一个配对状态
    /**
     * EXTRA_STATE is 4002 here but 5001 in BTDef, and EXTRA_MAC below is 4018 here but 5002 there.
     * Keys from the two classes therefore never line up.
     */
    public static final int EXTRA_STATE                      = 4002;
    public static final int EXTRA_PREVIOUS_STATE             = 4003;

    public static final int EXTRA_DEVICE = 4004;
    public static final int EXTRA_PAIRING_KEY = 4005;
    public static final int EXTRA_DEVICE_NAME = 4006;
    public static final int EXTRA_BATTERY_LEVEL = 4007;
    public static final int EXTRA_NETWORK_SIGNAL_STRENGTH = 4008;
    public static final int EXTRA_OPERATOR_NAME = 4009;
    public static final int EXTRA_SUBSCRIBER_INFO = 4010;
    public static final int EXTRA_HCI_REASON = 4011;
    public static final int EXTRA_PATH = 4012;
    public static final int EXTRA_INDEX = 4013;
    public static final int EXTRA_LISTSIZE = 4014;
    public static final int EXTRA_BOOLEAN_STATE = 4015;
    public static final int EXTRA_PHONE_NUMBER = 4016;
    public static final int EXTRA_PHONE_NAME = 4017;
    public static final int EXTRA_MAC = 4018;
    public static final int EXTRA_LOCAL_NAME = 4019;
    public static final int EXTRA_ACCOUNT    = 4020;


}
