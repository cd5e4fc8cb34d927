// Stand-in for okhttputils' RequestCall: runs a built request on the shared OkHttp client in the background (no registry serves it).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * The callback's methods run on the main thread; id is always 0.
     */
    public void execute(final FileCallBack callback) {
        final int id = 0;
        Call call = OkHttpUtils.getOkHttpClient().newCall(mRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.sendError(call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // There is no canceled-call check before this, unlike okhttputils, which
                    // reports a canceled call through onError.
                    if (!response.isSuccessful()) {
                        callback.sendError(call, new IOException("request failed, response's code is : " + response.code()), id);
                        return;
                    }
                    callback.saveFile(response, id);
                } catch (IOException e) {
                    callback.sendError(call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }
}
