// Stand-in for okhttputils' GetBuilder: collects the URL of a GET request (no registry serves it).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String mUrl;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestCall build() {
        // Adds no params or headers, unlike okhttputils.
        return new RequestCall(new Request.Builder().url(mUrl).get().build());
    }
}
