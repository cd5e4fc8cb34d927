/*
 * Holds int codes for local Bluetooth power, profile connection, audio and SCO link, mic mute and
 * contact-sync states, plus action codes for change notices and extra keys for their parameters.
 * There are no methods or instance fields, and every member is a compile-time constant, so switch
 * statements can use these names as case labels. Action and extra codes are loosely grouped by
 * thousands and no two of them share a value. The small state values repeat across groups, so a
 * state number only has meaning next to the action or extra that carries it.
 */
package com.telrenix.preagi.bluetooth.btinterface;

/**
 * 蓝牙静态变量定义
 *
 */
public class BTDef {


    //以当前进程启动蓝牙的状态
    public static final int BT_STATE_OFF            =  10;
    /**
     * Together with BT_STATE_OFF above, these run from 10 to 13, the same numbers as the Android
     * BluetoothAdapter constants STATE_OFF through STATE_TURNING_OFF.
     */
    public static final int BT_STATE_TURNING_ON     =  11;
    public static final int BT_STATE_ON             =  12;
    public static final int BT_STATE_TURNING_OFF    =  13;

    /**
     * Values 0 to 3 overlap the MIC_STATE_ values and the lower sync-contact values, so compare
     * them only with another connection state.
     */
    public static final int STATE_DISCONNECTED      = 0;// 未连接
    public static final int STATE_CONNECTING        = 1;// 正在连接
    public static final int STATE_CONNECTED         = 2;// 已经连接
    public static final int STATE_DISCONNECTING     = 3;// 正在断开连接

    /**
     * Audio states reuse 10 to 12, as do BT_STATE_ and SCO_, so a bare 12 does not say which kind
     * of state it is.
     */
    public static final int STATE_AUDIO_DISCONNECTED = 10;
    public static final int STATE_AUDIO_CONNECTING   = 11;
    public static final int STATE_AUDIO_CONNECTED    = 12;

    public static final int MIC_STATE_NOT_MUTE       = 0 ;
    public static final int MIC_STATE_MUTE           = 1 ;

    public static final int SCO_DISCONNECTED         = 10 ;
    public static final int SCO_CONNECTEDING         = 11 ;
    public static final int SCO_CONNECTED            = 12 ;

    /**
     * Sync-contact states start at 1, so 0 matches none of them.
     */
    public static final int STATE_SYNC_CONTACT_ON           = 1;// 已开启通讯录同步
    public static final int STATE_SYNC_CONTACT_TURNING_ON   = 2;// 正在开启通讯录同步
    public static final int STATE_SYNC_CONTACT_OFF          = 3;// 已关闭通讯录同步
    public static final int STATE_SYNC_CONTACT_TURNING_OFF  = 4;// 正在关闭通讯录同步

    //蓝牙广播信息变化
    //蓝牙下载广播
    public static final int ACTION_DOWNLOAD_STATE_CHANGE          = 1001;

    //蓝牙连接变化广播
    public static final int ACTION_AVRCP_CONNECT_STATE_CHANGE  = 4012;   //连接状态
    public static final int ACTION_A2DP_CONNECT_STATE_CHANGE   = 4009;   //连接状态
    public static final int ACTION_HEADSET_CONNECT_STATE_CHANGE= 4010;   //HeadSet连接变化广播
    public static final int ACTION_SYNC_CONTACT_STATE_CHANGE       = 1002;        //通讯录同步 信息变化
    public static final int ACTION_FAVORITE_CONTACT_CHANGED        = 1004;        //更新 通讯录
    public static final int ACTION_SHOW_SYNC_CONTACT_HINT          = 1005;        //提示 还没同步，需要同步(设置就可以)
    public static final int ACTION_SYNC_CALL_LOG_STATE_CHANGE      = 1006;        //通话记录同步 状态改变广播。
    public static final int ACTION_CLEAR_CONTACT                   = 1007;        //清空 通讯录
    public static final int ACTION_CLEAR_LAST_MAC                  = 1008;        //清空 上次已经连接的mac地址
    public static final int ACTION_CALL_LOGS_CHANGED               = 3002;        //通话记录 变化广播。

    //蓝牙信息变化广播
    public static final int ACTION_PAIRED_DEVICE_LIST_CHANGED      = 4001;        //已配对蓝牙广播
    public static final int ACTION_DISCOVER_DEVICE_LIST_CHANGED    = 4002;        //扫描到的设备蓝牙广播
    public static final int ACTION_DISCOVER_DEVICE_START           = 4004;        //扫描开始广播
    /**
     * This is listed after 4004, so the order of these lines does not follow the numbers.
     */
    public static final int ACTION_PARING_REQUEST                  = 4003;        //配对请求蓝牙广播
    public static final int ACTION_DISCOVER_DEVICE_FINISH          = 4005;        //扫描结束广播
    public static final int ACTION_CONNECTED_DEVICE_UUID           = 4006;
    public static final int ACTION_BT_SERVICE_CONNECT              = 9999;        //蓝牙服务连接成功

    //本机bt状态变化广播
    public static final int ACTION_BT_STATE_CHANGED       = 2001;         //本机蓝牙服务 状态改变
    public static final int ACTION_LOCAL_BT_NAME_CHANGED  = 2002;         //本机蓝牙名称 改变
    public static final int ACTION_CAR_PLAY_CONNECT_CHANGED = 2004;       //CarPlay连接状态变化
    public static final int ACTION_BACK_CAR_STATE_CHANGE = 2005;
    public static final int ACTION_DISCOVER_FINISH_TIME_CHANGE     = 2010;         //蓝牙扫描结束的时间发生变化
    public static final int ACTION_ACC_STATE_CHANGE = 2006 ;                      //ACC_OFF/ACC_ON变化


    public static final int ACTION_BOND_STATE_CHANGE = 4011;
    public static final int ACTION_AUTO_CONNECT_STATE_CHANGE = 5101;
    public static final int ACTION_AUTO_ANSWER_STATE_CHANGE = 5102;


    //通话状态改变广播
    public static final int ACTION_MIC_MUTE_STATE_CHANGED = 3001;         //MIC静音状态改变
    public static final int ACTION_CALL_STATE_CHANGED           = 3003;    //电话状态改变广播
    public static final int ACTION_SCO_CONNECTED_CHANGED        = 3004;    //SCO连接状态改变广播

    //广播参数
    public static final int EXTRA_STATE              = 5001;         //状态
    public static final int EXTRA_MAC                = 5002;         //MAC地址
    public static final int EXTRA_SERIAL             = 5003;         //序列号

    /**
     * These extras share the 2000s with the local-state actions. For example, 2003 lies between
     * ACTION_LOCAL_BT_NAME_CHANGED at 2002 and ACTION_CAR_PLAY_CONNECT_CHANGED at 2004, yet no
     * extra here equals an action code.
     */
    public static final int EXTRA_LOCAL_DEVICE_NAME        = 2003;
    public static final int EXTRA_ACC_STATE                =  2007 ;
    public static final int EXTRA_DISCOVER_FINISH_TIME     = 2011;         //蓝牙扫描结束的时间
    public static final int EXTRA_SUSPEND_STATE             = 2009;         //主机休眠状态
    public static final int ACTION_SUSPEND_STATE_CHANGE     = 2008;         //主机休眠状态改变

}
