package com.telrenix.preagi.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.telrenix.preagi.GlobalApp;

/**
 * H5 url 地址管理类
 */
public class H5UrlUtils {
  /**
   * path is appended verbatim, so it needs its own leading slash.
   */
  public static String getH5Url(Context context, String path) {
    String language = GlobalApp.getInstance().getHttpParamLanguage();
    String baseUrl = "https://h5.app.example" + path;
    Log.i("H5UrlUtils", "url:" + path);
    return baseUrl;
  }

  public static String getH5AllUrl(Context context, String baseUrl) {
    // URLs on other hosts are returned untouched and get no token. The host is compared whole, so
    // a host that only begins with the H5 host's name does not pass.
    Uri uri = Uri.parse(baseUrl);
    if(!"https".equals(uri.getScheme()) || !"h5.app.example".equals(uri.getHost())){
      return baseUrl;
    }
    String retUrl = baseUrl;

    // Uses '&' when the URL already has a query string.
    char separator = '?';
    if (baseUrl.indexOf("?") != -1)
      separator = '&';

    String language = GlobalApp.getInstance().getHttpParamLanguage();
    String appId = "android";
    retUrl = retUrl + separator + "language=" + language;
    // The sign input is the language, then appId and token when a token exists, then the day
    // string. For example, with no token it is the MD5 of the language followed by today's value.
    String signData = language;
    String token = SharedPreferenceHelper.getUserToken(context);
    if (!TextUtils.isEmpty(token)) {
      retUrl = retUrl + "&appId=" + appId + "&token=" + token;
      signData += appId + token;
    }
    // The sign depends on the day value, so a URL built before the day changes carries the earlier
    // sign.
    signData += Utils.getToDay();
    retUrl = retUrl + "&sign=" + MD5.getMessageDigest(signData.getBytes());
    return retUrl;
  }
}
