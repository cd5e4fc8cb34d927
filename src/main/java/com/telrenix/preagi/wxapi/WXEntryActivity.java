/*
 * Receives the WeChat SDK's responses through handleIntent and routes them onto EventBus. onCreate
 * handles the launching intent, and onNewIntent handles any later intent to a reused instance.
 * Both lead to onResp, which acts only on a successful SendAuth response and posts either a bind
 * or a login event, depending on a GlobalApp flag. The activity then closes.
 */
package com.telrenix.preagi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.entity.account.WxLoginParam;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调: the WeChat app returns the auth result here. A successful login posts 1054 with a
 * WxLoginParam (LoginFragment); while binding WeChat to the account it posts 1042 with the code
 * (AccountSettingsFragment).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns on the SDK's signature check.
        mWxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the response just delivered.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp errCode:" + baseResp.errCode);
        // Cancelled, denied and non-auth responses post nothing, and the activity still finishes
        // below.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) baseResp).code;
            // The GlobalApp flag picks between the bind event with the bare code and the login
            // event with code and openId.
            if (GlobalApp.getInstance().getIsWeixinBangingAccount()) {
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_WXBIND_START, code));
            } else {
                WxLoginParam param = new WxLoginParam();
                param.code = code;
                param.openId = baseResp.openId;
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_WXLOGIN_START, param));
            }
        }
        // Finishes in every case, so the activity never stays open after a callback.
        finish();
    }
}
