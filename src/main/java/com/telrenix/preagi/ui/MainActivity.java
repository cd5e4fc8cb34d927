/*
 * Hosts four bottom-tab fragments and switches between them by hiding the current one and showing
 * or adding the selected one, keyed by radio button id. On creation it shows the first tab,
 * registers network and logout receivers, requests base data and, depending on the "ui" extra, a
 * version check. If the stored profile has sex 0, it asks the user for a profile. Network replies
 * and app notifications arrive as EventBus events in onDataMainEvent, which caches results, opens
 * the upgrade screen, reloads after a language change or returns to login. Each resume re-applies
 * the stored language, and pressing back twice within 2 seconds closes all activities.
 */
package com.telrenix.preagi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.service.NetworkChangeReceiver;
import com.telrenix.preagi.ui.account.LoginFragment;
import com.telrenix.preagi.ui.account.MeFragment;
import com.telrenix.preagi.ui.headset.BindHeadsetFragment;
import com.telrenix.preagi.ui.headset.CustomizationFragment;
import com.telrenix.preagi.ui.headset.SceneSkillAccountFragment;
import com.telrenix.preagi.ui.message.MessageTabFragment;
import com.telrenix.preagi.utils.AppLanguageUtils;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.Utils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.InputUserInfoDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    private final static String TAG = "MainActivity";


    /**
     * Filled by MainActivity_ViewBinding from the layout, and set back to null when that binding
     * is unbound.
     */
    @BindView(R.id.tabs_rg)
    RadioGroup        mTabRadioGroup;

    @BindView(R.id.bottom_tab1)
    RadioButton       bottom_tab1;

    @BindView(R.id.bottom_tab2)
    RadioButton       bottom_tab2;

    @BindView(R.id.bottom_tab3)
    RadioButton       bottom_tab3;

    @BindView(R.id.bottom_tab4)
    RadioButton       bottom_tab4;

    @BindView(R.id.txt_add)
    TextView          txt_add;


    /**
     * 点两次退出
     */
    private long                            exitTime = 0;
    /**
     * Used only to register logoutBroadcastReceiver for the in-app "com.logout.action".
     */
    private IntentFilter                    intentFilter;
    /**
     * Registered in init and unregistered in onDestroy, so the two calls must stay paired.
     */
    private NetworkChangeReceiver           mNetworkChangeReceiver;
    /**
     * Runs the delayed language refresh and reload on the main thread, and is cleared in
     * onDestroy.
     */
    private Handler                         handler = new Handler(Looper.getMainLooper());
    /**
     * The fragment now visible, which replaceSelectFragment hides before it shows another.
     */
    private Fragment                        currentFragment;
    /**
     * Maps each tab's radio button id to its fragment, so a checkedId can be looked up directly.
     */
    private SparseArray<Fragment>           mFragmentSparseArray;

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Needs mFragmentSparseArray from initViews to exist first, or the call to
     * replaceSelectFragment reads a null array.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        replaceSelectFragment(R.id.bottom_tab1);
        Log.i(TAG,"Local.getDefault()"+Locale.getDefault());
        GlobalApp.getInstance().init();
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // These system connectivity and Wi-Fi actions are delivered to NetworkChangeReceiver until
        // onDestroy.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mNetworkChangeReceiver, filter);
    }



    @Override
    public void initViews() {
        needHeader(false);
        // All four fragments are built here but are added to the fragment manager only when their
        // tab is first selected.
        mFragmentSparseArray = new SparseArray<>();
        mFragmentSparseArray.append(R.id.bottom_tab1,new BindHeadsetFragment());
        mFragmentSparseArray.append(R.id.bottom_tab2,new SceneSkillAccountFragment());
        mFragmentSparseArray.append(R.id.bottom_tab3,new MeFragment());
        mFragmentSparseArray.append(R.id.bottom_tab4,new MessageTabFragment());
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.logout.action");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, logoutBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        mTabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // bottom_tab5 opens a screen through onClickView instead of acting as a tab, so
            // returning here leaves the current fragment shown.
            if(checkedId == R.id.bottom_tab5) {
                return;
            }

            replaceSelectFragment(checkedId);
        });

        String val = getIntent().getStringExtra("ui");
        Log.i(TAG,"UIUI:"+val);
        // The version check is skipped only when the extra is "me" or "main". A missing, empty or
        // other value runs it.
        if(!TextUtils.isEmpty(val)) {
            if(!"me".equals(val)&&!"main".equals(val)) {
                getNewVersion();
            }
        }else {
            getNewVersion();
        }

        getBaseData();
        initUserInfo();
        Log.i(TAG,"SSSSS1");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            Log.i(TAG,"SSSSS2");


        }
    }

    private void getNewVersion() {
        // The reply comes back under this event type, which onDataMainEvent handles.
        AccountModelImpl.getInstance().getNewVersion(SharedPreferenceHelper.getUserToken(this), EventType.NETWORK_GET_NEW_VERSION);
    }

    /**
     * Re-reads every label after the locale changes, so the bottom bar shows text in the new
     * language.
     */
    private void updateUiInfo() {
        String ra1 = getString(R.string.main_tag_str233);
        String ra2 = getString(R.string.main_tag_str230);
        String ra3 = getString(R.string.main_tab_str3);
        String ra4 = getString(R.string.main_tag_str231);
        String ra5 = getString(R.string.main_tag_str232);
        Log.i(TAG,"onResume ra1:"+ra1+" ra2:"+ra2+" ra3:"+ra3+"  ra4:"+ra4+"  ra5:"+ra5);
        bottom_tab1.setText(ra1);
        bottom_tab2.setText(ra2);
        bottom_tab3.setText(ra3);
        bottom_tab4.setText(ra4);
        txt_add.setText(ra5);
    }

    /**
     * local_name is read from the current resources and compared with the stored preference. When
     * they differ, the preference is mapped to a language code. A stored value with no matching
     * case changes nothing but still runs the delayed refresh.
     */
    private void initLaunuage() {
        String localName = getString(R.string.local_name);
        String setLocal = SharedPreferenceHelper.getLanuage(this);
        Log.i(TAG,"onResume ra1:local_name"+localName+" setLocal:"+setLocal);
        if(!localName.equals(setLocal)) {
            switch (setLocal) {
                case "zh-CN":
                    AppLanguageUtils.changeAppLanguage(this,"zh");
                    break;
                case "en-US":
                    AppLanguageUtils.changeAppLanguage(this,"en");
                    break;
                case "korean-KR":
                    AppLanguageUtils.changeAppLanguage(this,"ko");
                    break;
                case "japanese-JP":
                    AppLanguageUtils.changeAppLanguage(this,"ja");
                    break;
                case "russian-RUS":
                    AppLanguageUtils.changeAppLanguage(this,"ru");
                    break;
            }
            showLoadingDialog(R.string.loading);
            // After 2000 ms the labels are refreshed, other screens are told through
            // NOTIFY_UPDATE_LUNNCHAGE, and the loading dialog opened just before is closed.
            handler.postDelayed(()->{
                updateUiInfo();
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_UPDATE_LUNNCHAGE));
                dismissLoadingDialog();
            },2000);

        }
    }

    /**
     * A stored sex of 0 is treated as an unfilled profile, so the dialog asking for nickname and
     * sex is shown.
     */
    private void initUserInfo() {
        ChatUserInfo info = SharedPreferenceHelper.getAccountInfo(this);
        if(info.sex == 0) {
            InputUserInfoDialog inputUserInfoDialog = new InputUserInfoDialog(this);
            inputUserInfoDialog.setInputInterface(new InputUserInfoDialog.IInputInterface() {
                @Override
                public void onInputText(String nickName,int sex) {
                    // With an empty nickname, a toast is shown and no request is sent.
                    if(TextUtils.isEmpty(nickName)) {
                        ToastUtils.toastShow(MainActivity.this,R.string.main_tab_str11);
                        return ;
                    }
                    showLoadingDialog(R.string.submit_title);
                    // The stored account is read again so the current avatar is sent unchanged
                    // with the new nickname and sex.
                    ChatUserInfo info = SharedPreferenceHelper.getAccountInfo(MainActivity.this);
                    // The reply arrives as event 308, which dismisses the loading dialog.
                    AccountModelImpl.getInstance().accountChange(SharedPreferenceHelper.getUserToken(MainActivity.this),nickName,sex+"","0",info.avatar);
                }
            });
            inputUserInfoDialog.show();
        }
    }

    private void getBaseData() {
        AccountModelImpl.getInstance().getBasicView();
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLaunuage();
        PhoneInfoUtil.getSystemInfo();
    }

    /**
     * img_add and bottom_tab5 share one handler, and both open CustomizationFragment.
     */
    @OnClick({R.id.bottom_tab5, R.id.img_add})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.img_add:
            case R.id.bottom_tab5:
                FragmentUtil.startFragment(this,CustomizationFragment.class.getName(),1);
                break;
        }
    }

    /**
     * 切换底部Fragment
     */
    private void replaceSelectFragment(int tag) {
        // The old fragment is hidden first. The fragment is then looked up by its id as a string
        // tag, so an existing instance is reused. For example, on the first selection of tab 2 no
        // tagged fragment exists, so the array's fragment is added with that tag. On later
        // selections it is found and only shown.
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag + "");
        if (currentFragment == null) {
            currentFragment = mFragmentSparseArray.get(tag);
            if (currentFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_lay, currentFragment, tag + "").commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commit();
        }
    }


    /**
     * 监听点两次返回退出app
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. For example, a
            // press at t stores t. A second press before t+2000 ms finishes all activities, while
            // a press after that shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.exit_back, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                getApp().finishAllActivity();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG,"main onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG,"main onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"main onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in initViews and init are unregistered here.
        unregisterReceiver(logoutBroadcastReceiver);
        unregisterReceiver(mNetworkChangeReceiver);
        // The delayed label refresh and reload must not run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        Log.i(TAG,"main destory unregisterReceiver");
    }

    @Override
    public void onDataMainEvent(EventMainBean eventBean) {
        // Each network event carries a StatusMsg in getObj, and the event type decides how the
        // result is used.
        if (eventBean.getType() == EventType.NETWORK_GET_BASIC_VIEW) {
            StatusMsg msg = (StatusMsg) eventBean.getObj();
            if (msg.isSuccess()) {
                String json = msg.getData();
                LogUtil.show(TAG, "NETWORK_GET_BASIC_VIEWJSON:" + json);
                if (!TextUtils.isEmpty(json)) {
                    // The base-view JSON is cached only when the reply succeeded and is non-empty.
                    SharedPreferenceHelper.saveBaseView(this, json);
                }
            }
        }else if(eventBean.getType() == EventType.NETWORK_GET_NEW_VERSION) {
            StatusMsg msg = (StatusMsg) eventBean.getObj();
            if (msg.isSuccess()) {
                String json = msg.getData();
                LogUtil.show(TAG, "NETWORK_GET_NEW_VERSIONJSON:" + json);
                if (!TextUtils.isEmpty(json)) {
                    VersionBean versionBean = AccountModelImpl.getInstance().parseVersionBean(json);
                    // A positive compareVersion result means the server's version is newer than
                    // the installed app. The upgrade screen then receives the VersionBean under
                    // "DATA".
                    int checkret = Utils.compareVersion(versionBean.version, PhoneInfoUtil.GetAppVer(this));
                    Log.i(TAG, "viersion ret:" + checkret);
                    if (checkret > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", versionBean);
                        startUpAlphaActivity(UpgradeAppActivity.class, bundle);
                    }
                }
            }
        }else if(eventBean.getType() == EventType.NOTIFY_CLICK_CHANGE_LANUAGE) {
            Log.i(TAG,"NOTIFY_CLICK_CHANGE_LANUAGE");
            // The reload waits 1000 ms and is cancelled by onDestroy if the activity ends first.
            handler.postDelayed(()->{
                reload(MainActivity.this,"main");
            },1000);
        }else if(eventBean.getType() == EventType.NETWORK_ACCOUNT_CHANGE) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "NETWORK_ACCOUNT_CHANGE ");
            StatusMsg msg = (StatusMsg) eventBean.getObj();
            if (msg.isSuccess()) {
                //更新成功，同时刷新界面信息
                getUserInfo(SharedPreferenceHelper.getUserToken(this));
            } else {
                ToastUtils.toastShow(this, msg.getErrorMsg());
            }
        }else if(eventBean.getType() == EventType.NETWORK_USERINFO_TYPE) {
            StatusMsg msg = (StatusMsg) eventBean.getObj();
            dismissLoadingDialog();
            if (msg.isSuccess()) {
                String json = msg.getData();
                LogUtil.show(TAG, "NETWORK_USERINFO_TYPE content:" + json);
                if (!TextUtils.isEmpty(json)) {
                    ChatUserInfo info = AccountModelImpl.getInstance().parseUserInfo(json);
                    if(info != null) {
                        Log.i(TAG,"FACECHE:"+info.faceRecognitionSwitch);
                        // The parsed profile and its mobile number are saved before other screens
                        // are notified, so listeners read the new values.
                        SharedPreferenceHelper.saveAccountInfo(this, info);
                        SharedPreferenceHelper.saveLastLoginMobile(this, info.mobile);
                        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_UPDATE_INFO_CHANGE));
                        setJPushAlias();
                    }
                }
            }
        }else if(eventBean.getType() == EventType.NOTIFY_LOGOUT_CLOSE) {
            // The login screen is started before this activity finishes.
            FragmentUtil.startFragment(this,LoginFragment.class.getName());
            finish();
        }
    }

    private void getUserInfo(String token) {
        AccountModelImpl.getInstance().getUserInfo(token);
    }



    /**
     * Handles in-app logout by resetting the stored account to an empty ChatUserInfo and the token
     * to "". It then starts login with startTaskFragment, without finishing this activity itself.
     */
    private BroadcastReceiver logoutBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //登出
            SharedPreferenceHelper.saveAccountInfo(MainActivity.this, new ChatUserInfo());
            SharedPreferenceHelper.saveUserToken(MainActivity.this,"");
            setExitLoginJPush();
            FragmentUtil.startTaskFragment(MainActivity.this,LoginFragment.class.getName());
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        Log.i("onRequestPe","onRequestPermissionsResult requestCode:"+requestCode);
        // Permission results are forwarded only to the first tab's fragment, which is cast to
        // BindHeadsetFragment.
        BindHeadsetFragment fragment = (BindHeadsetFragment) mFragmentSparseArray.get(R.id.bottom_tab1);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

}
