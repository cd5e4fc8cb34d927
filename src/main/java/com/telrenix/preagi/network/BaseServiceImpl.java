/*
 * All three public entry points build an OkHttp request from a path and parameters, then share
 * execute. execute adds the token, language and caller headers and enqueues the request on one
 * shared client. Replies and failures both end in a StatusMsg that deliver posts to the main
 * looper; a 401 code also broadcasts a logout before delivery. Any runtime error while building
 * the request becomes the same no-network result, so each call yields exactly one answer.
 */
package com.telrenix.preagi.network;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests to the backend (base address: system property "preagi.url", else
 * UrlConstants.URL) and turns each reply {"code","message","data"} into a StatusMsg. Requests run
 * asynchronously; the callback always runs on the main thread, also when the request failed.
 */
public class BaseServiceImpl {

    private static final String TAG = "BaseServiceImpl";

    /**
     * The success code of the reply envelope.
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * Token unknown or expired: the user is logged out.
     */
    public static final int TOKEN_INVALID_CODE = 401;
    /**
     * No answer from the server (no network, timeout, ...).
     */
    public static final int NO_NETWORK_CODE = -1001;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so connections and threads are pooled; it keeps OkHttp's
     * default timeouts.
     */
    private static OkHttpClient mClient = new OkHttpClient();

    /**
     * Bound to the main looper, so deliver runs callbacks on the UI thread whichever OkHttp worker
     * produced the result.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * POST with the map as JSON body.
     */
    public void submitServiceCommit(HashMap<String, String> params, HashMap<String, String> headerParams, String path, String token, RequestHttpCallback callback) {
        post(params, headerParams, path, token, callback);
    }

    /**
     * POST with the map as JSON body; values may be lists or objects.
     */
    public void submitObjectServiceCommit(HashMap<String, Object> params, HashMap<String, String> headerParams, String path, String token, RequestHttpCallback callback) {
        post(params, headerParams, path, token, callback);
    }

    /**
     * GET with the map as query string.
     */
    public void submitGetServiceCommit(HashMap<String, String> params, HashMap<String, String> headerParams, String path, String token, RequestHttpCallback callback) {
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed address, which is caught
            // below. addQueryParameter encodes keys and values, e.g. {q: "a b"} becomes ?q=a%20b.
            HttpUrl.Builder urlBuilder = HttpUrl.get(getBaseUrl() + path).newBuilder();
            // withoutNulls drops entries whose key or value is null, so a null value never reaches
            // the URL as the text null.
            for (Map.Entry<String, Object> entry : withoutNulls(params).entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
            execute(builder, headerParams, token, callback);
        } catch (RuntimeException e) {
            notSent(e, callback);
        }
    }

    private void post(Map<String, ?> params, HashMap<String, String> headerParams, String path, String token, RequestHttpCallback callback) {
        try {
            // fastjson serialises the filtered map in the caller's iteration order, e.g. {a=1,
            // b=null} is sent as {"a":"1"}.
            String json = JSON.toJSONString(withoutNulls(params));
            Request.Builder builder = new Request.Builder().url(getBaseUrl() + path).post(RequestBody.create(JSON_TYPE, json));
            execute(builder, headerParams, token, callback);
        } catch (RuntimeException e) {
            notSent(e, callback);
        }
    }

    /**
     * A request that could not be built or queued (bad address, header or parameter) is answered
     * like one without an answer, so the caller is not left waiting.
     */
    private static void notSent(RuntimeException e, RequestHttpCallback callback) {
        LogUtil.show(TAG, "not sent: " + e);
        StatusMsg msg = new StatusMsg();
        msg.setSuccess(false);
        msg.setErrorCode(NO_NETWORK_CODE);
        msg.setErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
        deliver(msg, callback);
    }

    private static String getBaseUrl() {
        // The property is read on every call rather than cached, so setting it at run time
        // redirects every later request.
        return System.getProperty("preagi.url", UrlConstants.URL);
    }

    /**
     * Returns a new map, never null: a null input gives an empty map, so a request without
     * parameters sends {} or no query.
     */
    private static Map<String, Object> withoutNulls(Map<String, ?> params) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    private void execute(Request.Builder builder, HashMap<String, String> headerParams, String token, final RequestHttpCallback callback) {
        // Both headers are always sent, empty when unknown. builder.header replaces rather than
        // adds, so a caller header named token or language overrides these.
        builder.header("token", token == null ? "" : token);
        // GlobalApp.getInstance may be null before the application object exists; the language
        // header is then empty.
        String language = GlobalApp.getInstance() == null ? null : GlobalApp.getInstance().getHttpParamLanguage();
        builder.header("language", language == null ? "" : language);
        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        final Request request = builder.build();
        LogUtil.show(TAG, request.method() + " " + request.url());
        // enqueue returns at once; exactly one of onFailure or onResponse later runs on an OkHttp
        // background thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.show(TAG, "onFailure " + request.url() + " " + e);
                StatusMsg msg = new StatusMsg();
                msg.setSuccess(false);
                msg.setErrorCode(NO_NETWORK_CODE);
                msg.setErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
                deliver(msg, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                StatusMsg msg = new StatusMsg();
                try {
                    // string() reads the whole body and may throw IOException mid-read, which is
                    // handled below as a no-network result.
                    String body = response.body() == null ? "" : response.body().string();
                    LogUtil.show(TAG, "onResponse " + request.url() + " " + body);
                    parseReply(response, body, msg);
                } catch (IOException e) {
                    msg.setSuccess(false);
                    msg.setErrorCode(NO_NETWORK_CODE);
                    msg.setErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    // Closing in finally releases the connection for reuse even when reading
                    // fails.
                    response.close();
                }
                // Checked after parsing. A bare HTTP 401 without an envelope also triggers logout,
                // because parseReply copies the HTTP status into errorCode.
                if (msg.getErrorCode() == TOKEN_INVALID_CODE) {
                    sendLogout();
                }
                deliver(msg, callback);
            }
        });
    }

    /**
     * Fills msg from the envelope. A reply that is not an envelope keeps the HTTP status as code.
     */
    private static void parseReply(Response response, String body, StatusMsg msg) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(body);
        } catch (Exception e) {
            LogUtil.show(TAG, "not a JSON reply: " + e);
        }
        // Example: an HTML 502 page fails to parse, so errorCode becomes 502 and errorMsg the HTTP
        // reason phrase. A JSON object without code is treated the same way.
        if (object == null || !object.containsKey("code")) {
            msg.setSuccess(false);
            msg.setErrorCode(response.code());
            msg.setErrorMsg(response.message());
            return;
        }
        int code = object.getIntValue("code");
        msg.setErrorCode(code);
        // Success depends only on the envelope code, not the HTTP status, so an HTTP 500 carrying
        // code 200 counts as success.
        msg.setSuccess(code == SUCCESS_CODE);
        msg.setErrorMsg(object.getString("message"));
        Object data = object.get("data");
        // Example: data "abc" is kept as abc, while data {"id":1} is stored as the text {"id":1}
        // for the caller to parse. A missing or null data leaves data null.
        if (data instanceof String) {
            msg.setData((String) data);
        } else if (data != null) {
            msg.setData(JSON.toJSONString(data));
        }
    }

    /**
     * MainActivity listens for this in-app broadcast and logs the user out.
     */
    private static void sendLogout() {
        GlobalApp app = GlobalApp.getInstance();
        if (app != null) {
            // setPackage restricts delivery to receivers in this app's package.
            app.sendBroadcast(new Intent("com.logout.action").setPackage(app.getPackageName()));
        }
    }

    private static void deliver(final StatusMsg msg, final RequestHttpCallback callback) {
        // A null callback means fire-and-forget: the request still runs and, on 401, still logs
        // out.
        if (callback == null) {
            return;
        }
        // Posting even from the main thread keeps delivery asynchronous, so a callback never runs
        // inside the submit call that caused it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(msg);
            }
        });
    }
}
