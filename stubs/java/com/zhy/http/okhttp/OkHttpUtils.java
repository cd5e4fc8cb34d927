// Stand-in for okhttputils' OkHttpUtils: builds requests that run on one shared OkHttp 3 client (no registry serves it).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient mOkHttpClient;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }
}
