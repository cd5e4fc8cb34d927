/*
 * Shows the user's bound headset, or a prompt to bind one, and tries to keep an A2DP connection to
 * it. A server fetch of the default device fills mBtDevice, which drives the status views, the
 * scene-skill list and requestConnectBT, which bonds or connects through BTDeviceManager.
 * Bluetooth events arrive through handleEvent and server or app events through onDataMainEvent.
 * Both share reConnectNum, isRetryOnDisconnect and isReconnect to run a bounded retry loop.
 * Resuming restarts that loop from zero, pausing and destroying cancel any pending retry, and a
 * language change refetches data and rebuilds the localized dialogs.
 */
package com.telrenix.preagi.ui.headset;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.bluetooth.btinterface.BTDef;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;
import com.telrenix.preagi.bluetooth.event.IBTObserver;
import com.telrenix.preagi.bluetooth.info.BTDeviceManager;
import com.telrenix.preagi.bluetooth.info.BTStateManager;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.LanguageBean;
import com.telrenix.preagi.entity.voice.BtDevice;
import com.telrenix.preagi.entity.voice.DeviceModel;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.headset.adapter.HeadsetRecyclerAdapter;
import com.telrenix.preagi.utils.AppLanguageUtils;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.LanguagePopupWindow;
import com.telrenix.preagi.views.Launguage;
import com.telrenix.preagi.views.dialog.PairedFailDialog;
import com.telrenix.preagi.views.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with BTObserverManager in init(), so handleEvent receives adapter state, paired-list
 * and A2DP or headset connection changes.
 */
public class BindHeadsetFragment extends BaseFragment implements IBTObserver {

    private static final String TAG = "BindHeadsetFragment";

    @BindView(R.id.llytConnect)
    LinearLayout llytConnect;
    @BindView(R.id.rlytNoConnect)
    RelativeLayout rlytNoConnect;
    @BindView(R.id.imgDevice)
    ImageView imgDevice;
    @BindView(R.id.imgRequestBt)
    ImageView imgRequestBt;
    @BindView(R.id.txtBindBT)
    TextView txtBindBT;
    @BindView(R.id.lblName)
    TextView lblName;
    @BindView(R.id.txtAddInfo)
    TextView txtAddInfo;
    @BindView(R.id.txtMyDevice)
    TextView txtMyDevice;
    @BindView(R.id.lblTip1)
    TextView lblTip1;
    @BindView(R.id.txtTipContent)
    TextView txtTipContent;
    @BindView(R.id.txtUnBind)
    TextView txtUnBind;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerview;
    @BindView(R.id.img_no_data2)
    ImageView img_no_data2;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.rlyt_loading_data)
    RelativeLayout rlyt_loading_data;

    @BindView(R.id.content_all)
    LinearLayout content_all;

    /**
     * Scene-skill rows for the bound device. The getSceneSkillAccount handler clears and refills
     * this same list instance instead of replacing it, and an empty list here makes initViews
     * refetch the default device.
     */
    private List<SceneSkillAccountBean> mDataList = new ArrayList<>();

    private HeadsetRecyclerAdapter mHeadsetRecyclerAdapter;
    /**
     * Default device parsed from the server reply. While it is null, requestConnectBT, the retry
     * runnable and the unbind confirmation do nothing, and the unBindDevice success handler sets
     * it back to null.
     */
    private BtDevice mBtDevice = null;
    @BindView(R.id.llytBtStatus)
    LinearLayout llytBtStatus;
    @BindView(R.id.txtConnectStatus)
    TextView txtConnectStatus;
    @BindView(R.id.imgLanguage)
    ImageView imgLanguage;

    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword;

    /**
     * Built in initDialog. pairedFailDialog offers a manual reconnect for a bound device, and
     * bindDialog sends a user with no bound device to BluetoothFragment.
     */
    PairedFailDialog pairedFailDialog;
    PairedFailDialog bindDialog;
    /**
     * promptDialog confirms unbinding. dialog holds the current permission prompt, so a newer
     * prompt or NOTIFY_REQUEST_LOCATION_CANCEL can dismiss it.
     */
    PromptDialog promptDialog;
    PromptDialog dialog;

    /**
     * Set by connectBT just before it starts a bond or connect. While true, an A2DP disconnect
     * schedules another attempt, and it goes back to false once reConnectNum reaches
     * autoConnectMaxNum.
     */
    private boolean isRetryOnDisconnect = false;

    private boolean isUpdateTime = false;

    private String mAudioPath = "";

    /**
     * Bound to the main looper, it delays the retry attempts and also moves observer callbacks
     * onto the UI thread. onPause, onDestroy and requestConnectBT cancel a pending retry by
     * removing autoConnectRunnable from it.
     */
    private Handler reConnectHandler = new Handler(Looper.getMainLooper());
    /**
     * Retry cap: after the first attempt, up to 10 delayed retries run before the status switches
     * to the tap-to-connect state.
     */
    private static final int autoConnectMaxNum = 10;
    /**
     * Retries made by autoConnectRunnable in the current cycle. requestConnectBT and onPause reset
     * it to 0, and initBtStatus reads it to choose between the connecting and tap-to-connect
     * looks.
     */
    private int reConnectNum = 0;
    /**
     * Set when connectBT had to switch the adapter on. The next state change that finds the
     * adapter ON calls requestConnectBT once and clears it.
     */
    private boolean isReconnect = false;

    /**
     * Kept on the fragment, so it survives view recreation. Once a default device has loaded,
     * initViews skips the refetch as long as mDataList is not empty.
     */
    private boolean isDataLoaded = false;


    /**
     * Languages offered by the language popup. It is replaced only when a successful
     * getAllLanguage reply has content, and stays empty until then.
     */
    ArrayList<LanguageBean> allLanguageList = new ArrayList<>();

    @BindView(R.id.btn_rwcord)
    Button mBtnRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_headset_layout;
    }

    /**
     * Starts with the loading panel shown and content hidden; the getDefaultDeviceView reply swaps
     * them later. It also asks the server for languages, builds the dialogs and applies any cached
     * device-model list from preferences.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        img_no_data.setVisibility(View.GONE);
        img_no_data2.setVisibility(View.VISIBLE);
        rlyt_loading_data.setVisibility(View.VISIBLE);
        content_all.setVisibility(View.GONE);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mHeadsetRecyclerAdapter = new HeadsetRecyclerAdapter(mContext);
        recyclerview.setAdapter(mHeadsetRecyclerAdapter);
        mHeadsetRecyclerAdapter.loadData(mDataList);
        Log.i(TAG, "111111111111 isDataLoaded:" + isDataLoaded);
        // The fetch is skipped only when a device was already loaded and the list has rows. For
        // example, a recreated view whose list still holds three rows sends no new request.
        if (!isDataLoaded || mDataList.size() == 0) {
            getDefaultDeviceView();
        }
        AccountModelImpl.getInstance().getAllLanguage();
        initDialog();
        String content = SharedPreferenceHelper.getCategory(mContext);
        Log.i(TAG, "CONTENT JSON:" + content);
        // A previously cached getDeviceModelList reply is applied at once; parseDevices writes the
        // string back only if it yields at least one name.
        if (!TextUtils.isEmpty(content)) parseDevices(content);
    }

    /**
     * Each dialog reads its text with getString when it is built. That is why the language-change
     * handler calls this again, so the dialogs are rebuilt in the new locale.
     */
    private void initDialog() {
        pairedFailDialog = new PairedFailDialog(mContext, getString(R.string.main_tag_str214), getString(R.string.main_tag_str215), getString(R.string.main_tab_str165));
        pairedFailDialog.setPromptInterface(new PairedFailDialog.IPromptInterface() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                // While reConnectNum is below autoConnectMaxNum, confirming does nothing. After
                // that, it restarts the cycle from zero through requestConnectBT.
                if (reConnectNum >= autoConnectMaxNum) {
                    requestConnectBT();
                }
            }
        });

        bindDialog = new PairedFailDialog(mContext, getString(R.string.main_tag_str269), getString(R.string.main_tag_str270), getString(R.string.main_tag_str271));
        bindDialog.setPromptInterface(new PairedFailDialog.IPromptInterface() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                FragmentUtil.startFragment(mContext, BluetoothFragment.class.getName(), 1);
            }
        });

        promptDialog = new PromptDialog(mContext, getString(R.string.main_tab_str9), getString(R.string.main_tab_str231));
        promptDialog.setPromptInterface(new PromptDialog.IPromptInterface() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                // Unbinding is a server request keyed by deviceId. The UI is reset only when the
                // unBindDevice success event arrives.
                if (mBtDevice != null) {
                    VoiceModelImpl.getInstance().unBindDevice(SharedPreferenceHelper.getUserToken(mContext), mBtDevice.deviceId);
                }
            }
        });
    }

    /**
     * Picks one of three looks for the status button. Connected: the current connected device's
     * MAC equals the bound device's. Tap-to-connect, with the button enabled: reConnectNum has
     * reached autoConnectMaxNum. Otherwise a disabled connecting label. Each view is null-checked
     * because this runs from observer and event callbacks as well as from view setup.
     */
    private void initBtStatus() {
        Log.i(TAG, "initBtStatus isFinish:" + isResumed());
        MyBluetoothDevice connectDevice = BTDeviceManager.getInstance().getCurrentConnectDevice();
        if (connectDevice != null && mBtDevice != null && connectDevice.getMac().equals(mBtDevice.bluMac)) {
            if (llytBtStatus != null)
                llytBtStatus.setEnabled(false);
            if (txtConnectStatus != null) {
                txtConnectStatus.setText(R.string.main_tab_str166);
                txtConnectStatus.setTextColor(getResources().getColor(R.color.main_ui_conected));
                txtConnectStatus.setBackgroundResource(R.drawable.shape_button_style8_bg);
            }
            if (lblName != null) {
                lblName.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            // Example: after the tenth retry reConnectNum is 10, so the button is enabled and
            // tapping it calls requestConnectBT. At 3 it stays disabled and shows the connecting
            // text.
            if (reConnectNum >= autoConnectMaxNum) {
                if (llytBtStatus != null)
                    llytBtStatus.setEnabled(true);
                if (txtConnectStatus != null) {
                    txtConnectStatus.setText(R.string.main_tab_str165);
                    txtConnectStatus.setBackgroundResource(R.drawable.shape_btn_evaluation_bg3);
                    txtConnectStatus.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (llytBtStatus != null)
                    llytBtStatus.setEnabled(false);
                if (txtConnectStatus != null) {
                    txtConnectStatus.setText(getString(R.string.main_tab_str402) + "...");
                    txtConnectStatus.setBackgroundResource(R.drawable.shape_button_style7_bg);
                    txtConnectStatus.setTextColor(getResources().getColor(R.color.main_ui_noconect));
                }
            }

            if (lblName != null) {
                lblName.setTextColor(getResources().getColor(R.color.main_ui_noconect));
            }
        }
    }

    /**
     * Asynchronous; the reply comes back as the getDefaultDeviceView event in onDataMainEvent. The
     * logged stack trace shows which of the several callers started the fetch.
     */
    private void getDefaultDeviceView() {
        Log.i(TAG, "getDefaultDeviceView " + Log.getStackTraceString(new Throwable()));
        VoiceModelImpl.getInstance().getDefaultDeviceView(SharedPreferenceHelper.getUserToken(mContext));
    }

    /**
     * true shows the device panel and requests its scene-skill list. false shows the not-bound
     * panel with an animated prompt loaded from the app assets.
     */
    private void initUi(boolean isBind) {
        if (isBind) {
            rlytNoConnect.setVisibility(View.GONE);
            llytConnect.setVisibility(View.VISIBLE);
            getSceneSkillAccount();
        } else {
            GlideUtils.loadAssetsGif(mContext, "file:///android_asset/bt_request_connect.gif", imgRequestBt);
            rlytNoConnect.setVisibility(View.VISIBLE);
            llytConnect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        BTObserverManager.getInstance().registerMainThreadObservers(this);
    }

    /**
     * Each resume starts a fresh connection cycle, since onPause has reset the counter and
     * cancelled any queued retry.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestConnectBT();
    }

    /**
     * Stops the retry loop while the fragment is hidden. Because reConnectNum goes back to 0,
     * initBtStatus shows the connecting look again until a new cycle runs out.
     */
    @Override
    public void onPause() {
        super.onPause();
        reConnectNum = 0;
        reConnectHandler.removeCallbacks(autoConnectRunnable);
        isUpdateTime = true;
    }

    /**
     * Starting point of a connection cycle. It first cancels a queued retry and zeroes the
     * counter, so calls from resume, clicks and dialogs do not stack retries. It connects only
     * when no A2DP device is connected and a device is bound; a connection to any other headset
     * also counts as connected here.
     */
    private void requestConnectBT() {
        reConnectHandler.removeCallbacks(autoConnectRunnable);
        reConnectNum = 0;
        MyBluetoothDevice connectDevice = BTDeviceManager.getInstance().getA2dpConnectDevice();
        Log.i(TAG, "requestConnectBT1");
        if (connectDevice == null && mBtDevice != null) {
            Log.i(TAG, "requestConnectBT2");
            connectBT(mBtDevice);
        }
    }

    /**
     * Bluetooth callbacks are reposted to reConnectHandler, so the views and retry fields are
     * touched on the main thread, in arrival order.
     */
    @Override
    public void handleEvent(int mailFlag, EventMail eventMail) {
        Log.i(TAG, "handleEvent mailFlag:" + mailFlag);
        switch (mailFlag) {
            case BTDef.ACTION_BT_STATE_CHANGED:
                Log.i(TAG, "ACTION_BT_STATE_CHANGED :" + BTStateManager.getInstance().getBtState());
                // Finishes the adapter switch-on that connectBT started. The cycle restarts, once,
                // only when isReconnect was set and the adapter now reports ON.
                reConnectHandler.post(() -> {
                    if (isReconnect && BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_ON) {
                        requestConnectBT();
                        isReconnect = false;
                    }
                });
                break;
            case BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED:
            case BTDef.ACTION_A2DP_CONNECT_STATE_CHANGE:
            case BTDef.ACTION_HEADSET_CONNECT_STATE_CHANGE:
                // The finishing check runs before posting and again inside the posted task, since
                // the activity may start finishing between the two.
                if (mContext.isFinishing()) {
                    Log.i(TAG, "activity finish retrun");
                    return;
                }
                reConnectHandler.post(() -> {
                    if (mContext.isFinishing()) {
                        Log.i(TAG, "activity finish retrun");
                        return;
                    }
                    initBtStatus();
                    if (mailFlag == BTDef.ACTION_A2DP_CONNECT_STATE_CHANGE) {

                        int state = (Integer) eventMail.getData(BTDeviceManager.EXTRA_STATE);

                        Log.i(TAG, "isShowStateDialog:" + isRetryOnDisconnect + "  state:" + state);
                        if (isRetryOnDisconnect && state == BluetoothA2dp.STATE_DISCONNECTED) {
                            Log.i(TAG, "reConnectNum:" + reConnectNum);
                            // Retry accounting: the first connect leaves reConnectNum at 0. Each
                            // disconnect while the count is below 10 queues the runnable, which
                            // raises the count before it connects. After the tenth retry the count
                            // is 10, and the next disconnect ends the cycle by clearing
                            // isRetryOnDisconnect.
                            if (reConnectNum >= autoConnectMaxNum) {
                                isRetryOnDisconnect = false;
                            } else {
                                // The 30 * 1000 ms delay spaces the attempts. This only happens
                                // after connectBT has set isRetryOnDisconnect, so disconnects
                                // the fragment did not start never schedule a retry.
                                reConnectHandler.postDelayed(autoConnectRunnable, 30 * 1000);
                            }
                        }
                        // Only a settled state, connected or disconnected, closes the loading
                        // dialog; the connecting and disconnecting states leave it open.
                        if (state == BluetoothA2dp.STATE_DISCONNECTED || state == BluetoothA2dp.STATE_CONNECTED) {
                            dismissLoadingDialog();
                        }
                    }
                    // Whenever one of these events leaves no A2DP device connected,
                    // NOTIFY_BT_DISCONNECT is posted on EventBus, even if nothing was connected
                    // before.
                    if (BTDeviceManager.getInstance().getA2dpConnectDevice() == null) {
                        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_BT_DISCONNECT));
                    }
                });
                break;
        }
    }

    /**
     * Delayed retry step. It counts and connects only if nothing is connected and a device is
     * bound; otherwise it ends without rescheduling, and only a later disconnect event queues it
     * again. Any exception from connectBT is rethrown wrapped in a RuntimeException.
     */
    private final Runnable autoConnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "autoConnectRunnable 1 reConnectNum:" + reConnectNum);
            if ((BTDeviceManager.getInstance().getA2dpConnectDevice() == null)) {
                if (mBtDevice != null) {
                    try {
                        reConnectNum++;
                        Log.i(TAG, "autoConnectRunnable3 reConnectNum:" + reConnectNum);
                        connectBT(mBtDevice);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }
    };

    /**
     * Handles EventBus replies from the account and voice models and app-wide notifications,
     * branching on EventType. Server replies carry a StatusMsg whose data string is handed to the
     * matching parse method.
     */
    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.getAllLanguage) {
            StatusMsg msg = (StatusMsg) event.getObj();
            if (msg.isSuccess()) {
                String content = msg.getData();
                LogUtil.show(TAG, "getAllLanguage content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    allLanguageList = AccountModelImpl.getInstance().parseAllLanguageList(content);
                }
            }
        } else if (event.getType() == EventType.getSceneSkillAccount) {
            StatusMsg msg = (StatusMsg) event.getObj();
            if (msg.isSuccess()) {
                String content = msg.getData();
                LogUtil.show(TAG, "getSceneSkillAccount content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    ArrayList<SceneSkillAccountBean> data = VoiceModelImpl.getInstance().parseSceneSkillAccountBean(content);
                    // The list is replaced only when parsing returns non-null. An empty reply
                    // keeps the previous rows, and the loading dialog closes in every case.
                    if (null != data) {
                        mDataList.clear();
                        mDataList.addAll(data);
                        // This request is issued from initUi(true), which runs after
                        // updateDeviceDetails has used the parsed mBtDevice.
                        mHeadsetRecyclerAdapter.setBtMac(mBtDevice.bluMac);
                        mHeadsetRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.toastShow(mContext, msg.getErrorMsg());
            }
            dismissLoadingDialog();
        } else if (event.getType() == EventType.bindingDevice) {
            StatusMsg msg = (StatusMsg) event.getObj();
            if (msg.isSuccess()) {
                Log.i(TAG, "222222");
                // A successful bind is shown by refetching the default device, which rebuilds the
                // whole panel.
                getDefaultDeviceView();
            }
        } else if (event.getType() == EventType.unBindDevice) {
            StatusMsg msg = (StatusMsg) event.getObj();
            if (msg.isSuccess()) {
                String content = msg.getData();
                LogUtil.show(TAG, "unBindDevice content:" + content);
                // Clears the cached default-device string that the getDefaultDeviceView handler
                // stores with saveCourseFk. It then drops mBtDevice, so retries and unbinding stop
                // acting.
                SharedPreferenceHelper.saveCourseFk(mContext, "");
                mBtDevice = null;
                initUi(false);
            }
        } else if (event.getType() == EventType.getDefaultDeviceView) {
            StatusMsg msg = (StatusMsg) event.getObj();
            // On success the loading and no-network panels give way to the content. An empty
            // content string means the account has no bound device.
            if (msg.isSuccess()) {
                content_all.setVisibility(View.VISIBLE);
                rlyt_loading_data.setVisibility(View.GONE);
                rlyt_notword.setVisibility(View.GONE);
                String content = msg.getData();
                LogUtil.show(TAG, "getDefaultDeviceView content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    SharedPreferenceHelper.saveCourseFk(mContext, content);
                    mBtDevice = VoiceModelImpl.getInstance().parseBtDevice(content);
                    initBtStatus();
                    if (!checkPermissions(132)) {
                        initBtStatus();
                    }
                    updateDeviceDetails();
                    // When the reply lands while the fragment is not resumed, connecting is left
                    // to onResume.
                    if (isResumed()) {
                        requestConnectBT();
                    }
                    isDataLoaded = true;
                } else {
                    initUi(false);
                }
            } else {
                // Only error code -1001 switches to the rlyt_notword panel, whose
                // btn_no_network_operate button refetches. Other failures keep the loading panel.
                if (msg.getErrorCode() == -1001) {
                    content_all.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.VISIBLE);
                }
            }
        } else if (event.getType() == EventType.NOTIFY_UPDATE_LUNNCHAGE) {
            Log.i(TAG, "33333");
            getDefaultDeviceView();
            AccountModelImpl.getInstance().getAllLanguage();
            initBtStatus();
            initDialog();
            txtUnBind.setText(R.string.main_tab_str233);
            txtBindBT.setText(R.string.main_tab_str400);
            lblTip1.setText(R.string.main_tab_str399);
            txtTipContent.setText(R.string.main_tag_str235);
            txtAddInfo.setText(R.string.main_tag_str234);
            txtMyDevice.setText(R.string.main_tag_str236);
        } else if (event.getType() == EventType.NOTIFY_REQUEST_BT_CONNECT_PERMISSION) {
            if (!PhoneInfoUtil.isHuaweiDevice()) {
                requestBtConnectPermission();
            }
        } else if (event.getType() == EventType.NOTIFY_JUMP_CALL_AND_NO_CONNECT) {
            // A bound device gets the reconnect dialog and an unbound user the bind dialog. The
            // isShowing checks keep a repeated event from showing a dialog that is already up.
            if (mBtDevice != null) {
                if (!pairedFailDialog.isShowing()) pairedFailDialog.show();
            } else {
                if (!bindDialog.isShowing()) bindDialog.show();
            }
        } else if (event.getType() == EventType.getDeviceModelList) {
            StatusMsg msg = (StatusMsg) event.getObj();
            if (msg.isSuccess()) {
                String content = msg.getData();
                LogUtil.show(TAG, "getDeviceModelList content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    parseDevices(content);
                }
            }
        } else if (event.getType() == EventType.NOTIFY_REQUEST_LOCATION_CANCEL) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }

    /**
     * Keeps only the model names. BTDeviceManager's list and the cached string are replaced only
     * when at least one name is found, so a reply with no models leaves the previous ones in
     * place. After the replace, the paired devices are refreshed.
     */
    private void parseDevices(String content) {
        ArrayList<DeviceModel> deviceModels = VoiceModelImpl.getInstance().parseDeviceModelList(content);
        List<String> names = new ArrayList<>();
        for (DeviceModel deviceModel : deviceModels) {
            names.add(deviceModel.name);
        }
        if (names.size() > 0) {
            BTDeviceManager.getInstance().deviceModels.clear();
            BTDeviceManager.getInstance().deviceModels.addAll(names);
            BTDeviceManager.getInstance().refreshPairedDevices();
            SharedPreferenceHelper.saveCategory(mContext, content);
        }
    }

    /**
     * Needs a non-null mBtDevice. The client id and the system serial are both set to the device
     * serial number before initUi(true) requests that device's scene skills.
     */
    private void updateDeviceDetails() {
        GlobalApp.getInstance().clientId = mBtDevice.deviceSn;
        GlobalApp.getInstance().mSystemSn = mBtDevice.deviceSn;
        GlideUtils.loadImage(mContext, mBtDevice.coverImg, imgDevice);
        lblName.setText(mBtDevice.model);

        initUi(true);
    }

    /**
     * Returns true when nothing is asked. If BLUETOOTH_CONNECT is not granted and the
     * PhoneInfoUtil vendor check is false, it requests that permission with code 13 and returns
     * false. connectBT ignores the result and carries on; the grant for code 13 is handled in
     * onRequestPermissionsResult.
     */
    private boolean requestBtConnectPermission() {
        List<String> permissionNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            if (!PhoneInfoUtil.isHuaweiDevice()) {
                permissionNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
                Log.i(TAG, "requestLocationPermissios Manifest.permission.BLUETOOTH_CONNECT 1");
            }
        } else {
            Log.i(TAG, "requestLocationPermissions Manifest.permission.BLUETOOTH_CONNECT 2");
        }
        if (!permissionNeeded.isEmpty()) {
            if (PhoneInfoUtil.isHuaweiDevice()) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                dialog = new PromptDialog(mContext, getString(R.string.main_tag_str280), getString(R.string.main_tag_str277), getString(R.string.sure));
                dialog.setPromptInterface(new PromptDialog.IPromptInterface() {
                    @Override
                    public void onComplete() {
                        ActivityCompat.requestPermissions(mContext, permissionNeeded.toArray(new String[0]), 13);
                    }

                    @Override
                    public void onCancel() {
                    }

                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(mContext, permissionNeeded.toArray(new String[0]), 13);
            }
            return false;
        }
        return true;
    }

    @OnClick({R.id.txtUnBind, R.id.imgLanguage, R.id.rlytAdd, R.id.llytBtStatus, R.id.btn_no_network_operate, R.id.imgTp, R.id.btn_bluetooth, R.id.imgRequestBt1})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtUnBind:
                if (!promptDialog.isShowing()) promptDialog.show();
                break;
            case R.id.imgLanguage:
                LanguagePopupWindow languagePopupWindow = new LanguagePopupWindow(mContext, allLanguageList);
                languagePopupWindow.setLanguageChangeInterface(new LanguagePopupWindow.ILanguageChangeInterface() {
                    @Override
                    public void onLanguageChange(Launguage language) {
                        // changed stays true only when the chosen language differs from the stored
                        // tag. Example: with "en-US" stored, choosing EN leaves it false, so
                        // nothing is switched or posted. Choosing RU instead calls
                        // changeAppLanguage with "ru", stores "russian-RUS" and posts
                        // NOTIFY_CLICK_CHANGE_LANUAGE.
                        boolean changed = true;
                        String storedLanguage = SharedPreferenceHelper.getLanuage(mContext);
                        switch (language) {
                            case CH:
                                if ("zh-CN".equals(storedLanguage)) {
                                    changed = false;
                                } else {
                                    // AppLanguageUtils gets the short code, while the preference
                                    // keeps the longer tag that getSceneSkillAccount sends to the
                                    // server.
                                    AppLanguageUtils.changeAppLanguage(mContext, "zh");
                                    SharedPreferenceHelper.setLanuage(mContext, "zh-CN");
                                }
                                break;
                            case EN:
                                if ("en-US".equals(storedLanguage)) {
                                    changed = false;
                                } else {
                                    AppLanguageUtils.changeAppLanguage(mContext, "en");
                                    SharedPreferenceHelper.setLanuage(mContext, "en-US");
                                }
                                break;
                            case RU:
                                if ("russian-RUS".equals(storedLanguage)) {
                                    changed = false;
                                } else {
                                    AppLanguageUtils.changeAppLanguage(mContext, "ru");
                                    SharedPreferenceHelper.setLanuage(mContext, "russian-RUS");
                                }
                                break;
                            case JA:
                                if ("japanese-JP".equals(storedLanguage)) {
                                    changed = false;
                                } else {
                                    AppLanguageUtils.changeAppLanguage(mContext, "ja");
                                    SharedPreferenceHelper.setLanuage(mContext, "japanese-JP");
                                }
                                break;
                            case KR:
                                if ("korean-KR".equals(storedLanguage)) {
                                    changed = false;
                                } else {
                                    AppLanguageUtils.changeAppLanguage(mContext, "ko");
                                    SharedPreferenceHelper.setLanuage(mContext, "korean-KR");
                                }
                                break;
                            // Any other popup value counts as unchanged, so nothing is posted.
                            default:
                                changed = false;
                                break;
                        }
                        String localName = getString(R.string.local_name);
                        String setLocal = SharedPreferenceHelper.getLanuage(mContext);
                        Log.i(TAG, "onResume ra1:local_name" + localName + " setLocal:" + setLocal);
                        if (changed) {
                            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_CLICK_CHANGE_LANUAGE));
                        }
                    }
                });
                languagePopupWindow.showAsDropDown(imgLanguage);
                break;
            // If checkPermissions(122) returns false, the click stops here. A later granted result
            // for request code 122 opens BluetoothFragment from onRequestPermissionsResult
            // instead.
            case R.id.imgRequestBt1:
            case R.id.rlytAdd:
                if (!checkPermissions(122))
                    return;

                FragmentUtil.startFragment(mContext, BluetoothFragment.class.getName(), 1);
                break;
            // Enabled only in the tap-to-connect look set by initBtStatus; a tap restarts the
            // retry cycle from zero.
            case R.id.llytBtStatus:
                if (mBtDevice != null) requestConnectBT();
                break;
            case R.id.btn_no_network_operate: {
                Log.i(TAG, "4444");
                getDefaultDeviceView();
            }
            break;
            case R.id.btn_bluetooth:
                if (!checkPermissions(122))
                    return;
                FragmentUtil.startFragment(mContext, BluetoothFragment.class.getName(), 1);
                break;
            case R.id.imgTp:
                ToastUtils.toastShow(mContext, R.string.main_tag_str213);
                break;
        }
    }

    /**
     * All callers pass mBtDevice, and the bond or connect below uses mBtDevice.bluMac. If the
     * adapter is off, it only switches it on and sets isReconnect, leaving the connection to the
     * state-change handler.
     */
    private void connectBT(BtDevice btDevice) {
        if (BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_OFF) {
            BTStateManager.getInstance().openBT();
            isReconnect = true;
            return;
        }
        requestBtConnectPermission();

        MyBluetoothDevice connectDevice = BTDeviceManager.getInstance().getA2dpConnectDevice();

        LogUtil.show(TAG, "connectBT MAC:" + btDevice.bluMac);

        // Already connected to this MAC, so it returns without setting isRetryOnDisconnect. A
        // later disconnect will not trigger automatic retries.
        if (connectDevice != null && connectDevice.getMac().equals(btDevice.bluMac)) {
            //已连接 返回
            LogUtil.show(TAG, "bluetooth already connected111");
            return;
        }
        // A bonded device is connected directly, and an unknown MAC is bonded first. Discovery is
        // cancelled before either, because an active scan slows down connecting.
        boolean isDeviceBond = false;
        List<MyBluetoothDevice> pairedDevices = BTDeviceManager.getInstance().getPairedDevices();
        for (MyBluetoothDevice device : pairedDevices) {
            if (btDevice.bluMac.equals(device.getMac())) {
                isDeviceBond = true;
                break;
            }
        }
        // Set before starting, so the A2DP disconnect that follows a failed attempt counts as a
        // retry trigger.
        isRetryOnDisconnect = true;
        if (BTStateManager.getInstance().isDiscovering()) {
            BTStateManager.getInstance().cancelDiscovery();
        }
        if (isDeviceBond) {
            BTDeviceManager.getInstance().connect(mBtDevice.bluMac);
        } else {
            BTDeviceManager.getInstance().bondDevice(mBtDevice.bluMac);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + "  grantResults.length:" + grantResults.length);
        switch (requestCode) {
            case 13:
            case 123:
                // Request codes 13 and 123 refresh the paired list once granted. A refusal, or a
                // request dropped while another is open (empty result), must not refresh: the
                // refresh asks again at once while BLUETOOTH_CONNECT is missing (1044).
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    BTDeviceManager.getInstance().refreshPairedDevices();
                break;
            // Codes 132 and 122 both start discovery when granted and the adapter is on. Only 122,
            // the code the add-device clicks pass to checkPermissions, goes on to
            // BluetoothFragment. An empty or denied result does nothing.
            case 132:
            case 122:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_ON) {
                        BTStateManager.getInstance().startDiscovery();
                    }
                    if (requestCode == 122) {
                        FragmentUtil.startFragment(mContext, BluetoothFragment.class.getName(), 1);
                    }
                }
                break;
        }
    }

    /**
     * The handler runs on the main looper and outlives the fragment, so a retry still queued would
     * otherwise call connectBT after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        reConnectHandler.removeCallbacks(autoConnectRunnable);
    }


    /**
     * Sends the stored language tag with the scene id from GlobalApp. The reply is handled in the
     * getSceneSkillAccount branch of onDataMainEvent.
     */
    private void getSceneSkillAccount() {
        VoiceModelImpl.getInstance().getSceneSkillAccount(SharedPreferenceHelper.getUserToken(mContext), GlobalApp.getInstance().getSceneID(), SharedPreferenceHelper.getLanuage(mContext));
    }

}
