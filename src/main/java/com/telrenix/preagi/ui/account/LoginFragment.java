/*
 * Drives the login screen's choice between email, SMS, WeChat and Google sign-in, each blocked
 * until the agreement checkbox on imgMan is ticked. initViews hides providers the device can't use
 * and makes the locale-specific terms and privacy ranges of the prompt clickable. It also prepares
 * and signs out the Google client and requests the latest app version. onDataMainEvent turns each
 * event into the next step. A WeChat or Google token is saved and used to fetch the profile, and a
 * stored profile posts NOTIFY_LOGIN_SUCESS, which the same method answers by opening MainActivity
 * and finishing the host.
 */
package com.telrenix.preagi.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.entity.account.VersionBean;
import com.telrenix.preagi.entity.account.WxLoginParam;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.ui.UpgradeAppActivity;
import com.telrenix.preagi.ui.factory.ActivityFactoryImpl;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.GoogleLoginUtil;
import com.telrenix.preagi.utils.H5UrlUtils;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.Utils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.MyClickSpan;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {
  private static final String TAG = LoginFragment.class.getSimpleName();
  @BindView(R.id.rlytWechatLogin)
  RelativeLayout rlytWechatLogin;
  @BindView(R.id.rlytGoogleLogin)
  RelativeLayout rlytGoogleLogin;

  @BindView(R.id.txt_prompt)
  TextView txt_prompt;
  @BindView(R.id.imgMan)
  ImageView imgMan;
  /**
   * Agreement state, false until imgMan is tapped; while false, every login button only toasts
   * main_tag_str276.
   */
  private boolean isFlag = false;
  /**
   * Created in init; loginToWeiXin checks it for null before use.
   */
  private IWXAPI mWxApi;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_login_layout;
  }

  @Override
  protected void init() {
    // registerApp gets the same app id given to createWXAPI; the final true asks the SDK to check
    // the app signature.
    mWxApi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER", true);
    mWxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
  }

  @Override
  protected void initViews(View viewroot, Bundle savedInstanceState) {
    // Providers that cannot work on this device are hidden rather than failing on tap.
    if (!Utils.isWeixinAvilible(mContext)) {
      rlytWechatLogin.setVisibility(View.GONE);
    }

    if(!GoogleLoginUtil.isGooglePlayServicesAvailable(mContext)){
      rlytGoogleLogin.setVisibility(View.GONE);
    }
    // These are character offsets in main_tag_str275 of the user-agreement link (usestart to
    // useoff) and privacy link (privacystart to privacyoff), picked by the local_name resource;
    // each end is exclusive. A locale not listed leaves all four at zero, so both spans cover no
    // characters and nothing is clickable.
    int privacystart = 0;
    int privacyoff = 0;
    int usestart = 0;
    int useoff = 0;
    String localstr=mContext.getString(R.string.local_name);
    if ("zh-CN".equals(localstr)) {
      usestart=5;
      useoff=11;
      privacystart=12;
      privacyoff=17;
    }else if("en-US".equals(localstr)){
      // For en-US the agreement link covers characters 22 to 37 and the privacy link 42 to 58. The
      // offsets must match the translated text, and one past its length makes setSpan throw.
      usestart=22;
      useoff=38;
      privacystart=42;
      privacyoff=59;
    }else if("japanese-JP".equals(localstr)){
      usestart=0;
      useoff=12;
      privacystart=13;
      privacyoff=25;
    }else if("korean-KR".equals(localstr)){
      usestart=0;
      useoff=8;
      privacystart=10;
      privacyoff=25;
    }else if("russian-RUS".equals(localstr)){
      usestart=0;
      useoff=30;
      privacystart=31;
      privacyoff=61;
    }

    SpannableString textString = new SpannableString(mContext.getString(R.string.main_tag_str275));
    // Each span opens BrowserActivity on the page H5UrlUtils.getH5Url builds from the given path.
    textString.setSpan(new MyClickSpan(mContext, Color.parseColor("#530BE0"), false) {
      @Override
      public void onClick(View widget) {
        super.onClick(widget);
        Log.i(TAG,"ONCLICK .111 ");
        ActivityFactoryImpl.getInstance().startClassActivity(LoginFragment.this.mContext, BrowserActivity.class,
            H5UrlUtils.getH5Url(LoginFragment.this.mContext, "/basic/userAgreement"), "");
      }
    }, usestart, useoff, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    textString.setSpan(new MyClickSpan(mContext, Color.parseColor("#530BE0"), false) {
      @Override
      public void onClick(View widget) {
        super.onClick(widget);
        Log.i(TAG,"ONCLICK .222");
        ActivityFactoryImpl.getInstance().startClassActivity(LoginFragment.this.mContext, BrowserActivity.class,
            H5UrlUtils.getH5Url(LoginFragment.this.mContext, "/basic/privacy"), "");
      }
    }, privacystart, privacyoff, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    // Without LinkMovementMethod the TextView would not pass taps to the click spans.
    txt_prompt.setMovementMethod(LinkMovementMethod.getInstance());
    txt_prompt.setHintTextColor(mContext.getResources().getColor(android.R.color.transparent));
    txt_prompt.setText(textString);
    // The Google client must exist before signOut uses it. Signing out clears any cached account,
    // so loginGoogle normally shows the account picker instead of reusing the previous account.
    initGoogleSignInClient();
    signOut();
    getNewVersion();
  }

  /***
   * 获取新版本的信息
   */
  private void getNewVersion() {
    // The reply is handled in the NETWORK_GET_NEW_VERSION branch of onDataMainEvent, the event
    // type passed here.
    AccountModelImpl.getInstance().getNewVersion(SharedPreferenceHelper.getUserToken(mContext), EventType.NETWORK_GET_NEW_VERSION);
  }

  @OnClick({R.id.rlytWechatLogin, R.id.rlytEmailLogin, R.id.rlytSmsLogin, R.id.btEmailLogin,
      R.id.btnGoogleLogin, R.id.btnWechatLogin, R.id.btnSmsLogin, R.id.rlytGoogleLogin, R.id.imgMan})
  public void onClickView(View view) {
    // The email, Google, SMS and WeChat cases share one guard: without the agreement ticked they
    // toast and return before starting anything.
    switch (view.getId()) {
      case R.id.btEmailLogin:
      case R.id.rlytEmailLogin: {
        if (!isFlag) {
          ToastUtils.toastShow(mContext, getString(R.string.main_tag_str276));
          return;
        }
        FragmentUtil.startFragment(mContext, EmailLoginFragment.class.getName());
        break;
      }
      case R.id.btnGoogleLogin:
      case R.id.rlytGoogleLogin: {
        if (!isFlag) {
          ToastUtils.toastShow(mContext, getString(R.string.main_tag_str276));
          return;
        }
        loginGoogle();
        break;
      }
      case R.id.rlytSmsLogin:
      case R.id.btnSmsLogin: {
        if (!isFlag) {
          ToastUtils.toastShow(mContext, getString(R.string.main_tag_str276));
          return;
        }
        FragmentUtil.startFragment(mContext, SmsLoginFragment.class.getName());
      }
      break;
      case R.id.rlytWechatLogin:
      case R.id.btnWechatLogin: {
        if (!isFlag) {
          ToastUtils.toastShow(mContext, getString(R.string.main_tag_str276));
          return;
        }
        loginToWeiXin();
        break;
      }
      case R.id.imgMan:
        // Each tap flips the agreement state and swaps the checkbox image to match.
        isFlag = !isFlag;
        if (isFlag) {
          imgMan.setImageResource(R.mipmap.icon_check_press);
        } else {
          imgMan.setImageResource(R.mipmap.icon_check_default);
        }
        break;
    }
  }

  @Override
  public void onDataMainEvent(EventMainBean event) {
    Log.i(TAG, "onDataMainEvent:" + event.getType());
    // The isFinishing check stops a host that is already closing from starting MainActivity again.
    if (event.getType() == EventType.NOTIFY_LOGIN_SUCESS && !mContext.isFinishing()) {
      startUpActivity(MainActivity.class);
      mContext.finish();
    } else if (event.getType() == EventType.NOTIFY_WXLOGIN_START) {
      Log.i(TAG, "NOTIFY_WXLOGIN_START");
      showLoadingDialog(R.string.submit_title);
      // The event object must be a WxLoginParam; its code and openId are passed to the server
      // login.
      WxLoginParam info = (WxLoginParam) event.getObj();
      AccountModelImpl.getInstance().wxLogin(info.code, info.openId);
    } else if (event.getType() == EventType.NOTIFY_WXLOGIN_SUCESS) {
      String content = (String) event.getObj();
      Log.i(TAG, "NOTIFY_WXLOGIN_SUCESS content:" + content);
      if (!TextUtils.isEmpty(content)) {
        SharedPreferenceHelper.saveUserToken(mContext, content);
        getUserInfo(content);
      }
    } else if (event.getType() == EventType.NETWORK_WXLOGIN) {
      //微信绑定成功和登录
      StatusMsg msg = (StatusMsg) event.getObj();
      // On success the data is reposted as NOTIFY_WXLOGIN_SUCESS, which the branch above saves as
      // the token. Error code 10123 instead opens LoginWxBindFragment with the reply data under
      // BUNDLE_DATA. The dialog closes in every case.
      if (msg.isSuccess()) {
        String content = msg.getData();
        LogUtil.show(TAG, "NETWORK_WXLOGINJSON:" + content);
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_WXLOGIN_SUCESS, content));
      } else if (msg.getErrorCode() == 10123) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_DATA",msg.getData());
        FragmentUtil.startFragment(getActivity(), LoginWxBindFragment.class.getName(),args);
      } else {
        ToastUtils.toastShow(mContext, msg.getErrorMsg());
      }
      dismissLoadingDialog();
    } else if (event.getType() == EventType.NETWORK_USERINFO_TYPE) {
      //获取用户数据
      StatusMsg msg = (StatusMsg) event.getObj();
      // Closes the dialog opened by getUserInfo before the result is examined, so it also closes
      // on failure.
      dismissLoadingDialog();
      if (msg.isSuccess()) {
        String json = msg.getData();
        LogUtil.show(TAG, "content:" + json);
        if (!TextUtils.isEmpty(json)) {
          ChatUserInfo info = AccountModelImpl.getInstance().parseUserInfo(json);
          // Only a parsed profile is stored; its mobile becomes the last-login number, and the
          // success event then finishes this screen.
          if (info != null) {
            Log.i(TAG,"FACECHE:"+info.faceRecognitionSwitch);
            SharedPreferenceHelper.saveAccountInfo(mContext, info);
            SharedPreferenceHelper.saveLastLoginMobile(mContext, info.mobile);
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_LOGIN_SUCESS));
            mContext.setJPushAlias();
          }
        }
      } else {
        ToastUtils.toastShow(mContext, msg.getErrorMsg());
      }
    } else if (event.getType() == EventType.googleLoginForApp) {
      //Google账号登录
      StatusMsg msg = (StatusMsg) event.getObj();
      dismissLoadingDialog();
      // Same token handling as the WeChat success path: save the token, then fetch the profile
      // with it.
      if (msg.isSuccess()) {
        String content = msg.getData();
        LogUtil.show(TAG, "googleLoginForApp content:" + content);
        if (!TextUtils.isEmpty(content)) {
          SharedPreferenceHelper.saveUserToken(mContext, content);
          getUserInfo(content);
        }
      } else {
        ToastUtils.toastShow(mContext, msg.getErrorMsg());
      }
    } else if (event.getType() == EventType.NETWORK_GET_NEW_VERSION) {
      //获取新版本的数据
      StatusMsg msg = (StatusMsg) event.getObj();
      if (msg.isSuccess()) {
        String json = msg.getData();
        LogUtil.show(TAG, "NETWORK_GET_NEW_VERSIONJSON:" + json);
        if (!TextUtils.isEmpty(json)) {
          VersionBean bean = AccountModelImpl.getInstance().parseVersionBean(json);
          // The upgrade screen opens only when compareVersion of the server version against the
          // installed one is positive; zero or negative leaves the login screen as it is.
          int ret = Utils.compareVersion(bean.version, PhoneInfoUtil.GetAppVer(mContext));
          Log.i(TAG,"viersion ret:"+ret);
          if (ret > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", bean);
            mContext.startUpAlphaActivity(UpgradeAppActivity.class, bundle);
          }
        }
      }
    }
  }

  /**
   * Used by both the WeChat and Google paths; the dialog shown here is closed in the
   * NETWORK_USERINFO_TYPE branch.
   */
  private void getUserInfo(String token) {
    showLoadingDialog(R.string.submit_title);
    AccountModelImpl.getInstance().getUserInfo(token);
  }

  private void loginToWeiXin() {
    // sendReq runs on a new thread, and GlobalApp's setIsWweixinBangingAccount(false) is applied
    // only when the request was actually sent.
    if (mWxApi != null && mWxApi.isWXAppInstalled()) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          SendAuth.Req req = new SendAuth.Req();
          req.scope = "snsapi_userinfo";
          req.state = "wechat_sdk_微信登录";
          if (mWxApi.sendReq(req)) {
            GlobalApp.getInstance().setIsWweixinBangingAccount(false);
          }
        }
      }).start();
    } else {
      ToastUtils.toastShow(mContext, R.string.not_install_we_chat);
    }
  }

  /**
   * Request code that pairs loginGoogle's startActivityForResult with the check in
   * onActivityResult; 0x79 is 121.
   */
  private static final int RC_SIGN_IN = 0x79;

  private GoogleSignInClient mGoogleSignInClient;

  private void initGoogleSignInClient() {
    // requestIdToken with google_appid is what makes getIdToken return a token on success, which
    // onLoginResp needs for the server login.
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestId()
        .requestProfile()
        .requestIdToken(getString(R.string.google_appid))
        .requestEmail()
        .build();
    mGoogleSignInClient = GoogleSignIn.getClient(mContext, options);
  }

  public void signOut() {

    // The listener is tied to mContext, so it is dropped if that activity stops before sign-out
    // completes; completion is only logged.
    mGoogleSignInClient.signOut().addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {
        Log.d(TAG, "==>signOut");
      }
    });

  }

  private void loginGoogle() {
    Log.d(TAG, "==>login");
    showLoadingDialog(R.string.loading);
    // A cached account skips the picker and goes straight to the server login. Otherwise the
    // account chooser is started from the host activity with RC_SIGN_IN.
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
    if (account == null) {
      Log.i(TAG, "account == null");
      Intent signInIntent = mGoogleSignInClient.getSignInIntent();
      getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
    } else {
      Log.d(TAG, "account != null " + account.toString());
      onLoginResp(account);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.i(TAG, "onActivityResult requestCode:" + requestCode);
    if (requestCode == RC_SIGN_IN) {
      // getResult throws ApiException when sign-in failed or was cancelled, which the catch below
      // reports.
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

      try {
        GoogleSignInAccount account = task.getResult(ApiException.class);
        if (account != null) {
          Log.d(TAG, "onActivityResult != null" + account.toString());
          onLoginResp(account);
          // onLoginResp has shown the dialog of the server login, which its reply dismisses.
          return;
        } else {
          Log.w(TAG, "signInResult: null account or expired");
          ToastUtils.toastShow(mContext, "sign faile!!!");
        }
      } catch (ApiException e) {
        Log.w(TAG, "signInResult:failed code=" + e);
        e.printStackTrace();
        ToastUtils.toastShow(mContext, "sign faile!!! " + e);
      }

      // Closes the loading dialog from loginGoogle on a null account and on failure.
      dismissLoadingDialog();
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    Log.i(TAG, "onConnectionFailed google!!!");
  }

  private void onLoginResp(GoogleSignInAccount account) {
    // Only the ID token is sent; userid and nickname are just logged. The loading dialog from
    // loginGoogle is swapped for a new one for the server call, which the googleLoginForApp branch
    // of onDataMainEvent dismisses. An empty token leaves no dialog and shows a cancel toast.
    String token = account.getIdToken();
    String userid = account.getId(); //唯一标识
    String nickname = account.getDisplayName();//用户名
    Log.i(TAG, " onLoginResp userid：" + userid + "  nickname :" + nickname);
    dismissLoadingDialog();
    if (!TextUtils.isEmpty(token)) {
      showLoadingDialog(R.string.loading);
      AccountModelImpl.getInstance().googleLoginForApp(token, "0");
    } else {
      Toast.makeText(mContext, "Sign in cancel", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Takes the older GoogleSignInResult form and sends its ID token to the same server login that
   * onLoginResp uses.
   */
  private void handleSignInResult(GoogleSignInResult result) {
    showLoadingDialog(R.string.submit_title);
    if (result.isSuccess()) {
      GoogleSignInAccount acct = result.getSignInAccount();
      String idToken = acct.getIdToken();
      AccountModelImpl.getInstance().googleLoginForApp(idToken, "0");
    } else {
      Toast.makeText(mContext, "Sign in cancel", Toast.LENGTH_SHORT).show();
    }

  }
}
