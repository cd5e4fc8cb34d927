/*
 * Implements the 23 IAccountService calls as thin pass-throughs to the submit methods inherited
 * from BaseServiceImpl. getInstance hands out one lazily created shared instance. The three calls
 * that take no token fix it to an empty string, and the rest forward the caller's token. The two
 * calls whose params hold Object values use submitObjectServiceCommit, and all the others use
 * submitServiceCommit.
 */
package com.telrenix.preagi.network.account.impl;

import com.telrenix.preagi.network.BaseServiceImpl;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.network.UrlConstants;
import com.telrenix.preagi.network.account.IAccountService;

import java.util.HashMap;

/**
 * Each method maps one interface call to one path in UrlConstants.UrlConfig and hands the maps,
 * path, token and callback to a BaseServiceImpl submit method, which answers through the callback
 * also when the request cannot be built or queued. Anything else thrown synchronously is printed
 * and swallowed; the catch blocks never call the callback.
 */
public class AccountServiceImpl extends BaseServiceImpl implements IAccountService {

    private static final String TAG = "AccountServiceImpl";

    /**
     * volatile makes the double-checked locking in getInstance sound; without it another thread
     * could see a non-null reference to an object whose construction is not yet visible to it.
     */
    private static volatile AccountServiceImpl mInstance;

    /**
     * The outer null check lets calls after creation skip the lock. The inner check, made under
     * the lock, stops two threads that both saw null from each building an instance.
     */
    public static AccountServiceImpl getInstance() {
        if (mInstance == null) {
            synchronized (AccountServiceImpl.class) {
                if (mInstance == null) {
                    mInstance = new AccountServiceImpl();
                }
            }
        }
        return mInstance;
    }

    /*
       该方法是 获取 APP 配置信息
     */
    @Override
    public void getBasicView(HashMap<String, String> params, HashMap<String, String> headerParams, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.GET_BASIC_VIEW;
            // The interface gives this call no token, so an empty string goes to
            // submitServiceCommit as the token; sendSmsCode and verificationCodeLogin do the same.
            String token = "";
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            // This same print-and-swallow catch is repeated in every method below, so changing the
            // error handling means changing all 23 copies.
            exception.printStackTrace();
        }
    }

    /*
        获取验证码
     */
    @Override
    public void sendSmsCode(HashMap<String, String> params, HashMap<String, String> headerParams, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.SEND_SMS;
            String token = "";
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Goes to LOGIN, the verificationCodeLogin path, with an empty token, whereas smsLogin goes to
     * LOGIN_SMS with whatever token its caller supplies.
     */
    @Override
    public void verificationCodeLogin(HashMap<String, String> params, HashMap<String, String> headerParams, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.LOGIN;
            String token = "";
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * From here on the token argument is forwarded untouched: null or an empty string reaches
     * submitServiceCommit as it was passed.
     */
    @Override
    public void getUserInfo(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.GET_USER_INFO;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only submits the request to LOGIN_OUT; this class changes no state of its own, whatever the
     * outcome.
     */
    @Override
    public void logout(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.LOGIN_OUT;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /// 设置语言
    @Override
    public void changeLanguage(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.changeLanguage;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /// 设置google登录
    @Override
    public void googleLoginForApp(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        // Although this is a login call, it forwards the caller's token rather than fixing an
        // empty one as verificationCodeLogin does.
        try {
            String requestUrl = UrlConstants.UrlConfig.googleLoginForApp;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Uses WX_LOGIN_BANDING, which differs from the ACCOUNT_WX_BANDING path that wxBanding uses.
     */
    @Override
    public void wxLoginBanding(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.WX_LOGIN_BANDING;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The params map holds Object values, so it goes through submitObjectServiceCommit; getAdList
     * is the only other method here that does.
     */
    @Override
    public void accountChange(HashMap<String, Object> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.ACCOUNT_CHANGE;
            submitObjectServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void smsLogin(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.LOGIN_SMS;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Targets the app server's WX_LOGIN path; neither absolute WeChat URL in UrlConfig is used by
     * any method in this class.
     */
    @Override
    public void wxLogin(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.WX_LOGIN;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The token argument is the caller's request token and is passed on like every other one; the
     * path sits under upload/cos.
     */
    @Override
    public void securityToken(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.GET_SECURITY_TOKEN;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The constant is named OSS, yet its path sits under upload/cos, the same prefix as the
     * securityToken request.
     */
    @Override
    public void ossUploadComplete(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.SUBMIT_OSS_UPLOAD_COMPLETE;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void getNewVersion(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.GET_NEW_VERSION;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /// 获取应用全局参数
    @Override
    public void getGlobalConfigDetails(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.getGlobalConfigDetails;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void changeMoible(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.changeMoible;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Object-valued params, and therefore submitObjectServiceCommit, as in accountChange.
     */
    @Override
    public void getAdList(HashMap<String, Object> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.GET_AD;
            submitObjectServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A synchronous failure here is only printed, so a crash report that cannot be submitted is
     * dropped rather than retried.
     */
    @Override
    public void crashLogCreate(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.POST_CRASHLOG_CREATE;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void closeWx(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.ACCOUNT_CLOSE_WX;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Uses ACCOUNT_WX_BANDING, the path ending in wxVerificationBanding, not the WX_LOGIN_BANDING
     * path that wxLoginBanding uses.
     */
    @Override
    public void wxBanding(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.ACCOUNT_WX_BANDING;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void getCountryAll(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.getCountryAll;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /// 获取支持的所有语言
    @Override
    public void getAllLanguage(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        try {
            String requestUrl = UrlConstants.UrlConfig.getAllLanguage;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // 销毁账号
    @Override
    public void destroyAccount(HashMap<String, String> params, HashMap<String, String> headerParams, String token, RequestHttpCallback callback) {
        // Forwards the token like the other account calls, and nothing here asks for confirmation,
        // so any check must happen before this method is called.
        try {
            String requestUrl = UrlConstants.UrlConfig.destroyAccount;
            submitServiceCommit(params, headerParams, requestUrl, token, callback);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
