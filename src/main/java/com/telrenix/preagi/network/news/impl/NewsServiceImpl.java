/*
 * Routes each news request from INewsService to a fixed server path under /api-app/news, handing
 * the parameter map, header map, token and callback unchanged to a submit method inherited from
 * BaseServiceImpl. The category, detail and hot-word calls go through submitGetServiceCommit,
 * while the list and recommended calls go through submitServiceCommit. No method returns a value
 * or keeps request state, so one shared instance can serve every caller, and results arrive only
 * through the callback.
 */
package com.telrenix.preagi.network.news.impl;

import com.telrenix.preagi.network.BaseServiceImpl;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.network.news.INewsService;

import java.util.HashMap;

public class NewsServiceImpl extends BaseServiceImpl implements INewsService {
    /**
     * Declared volatile so that a thread reading a non-null value without taking the lock also
     * sees the object fully built by getInstance.
     */
    private static volatile NewsServiceImpl mInstance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static NewsServiceImpl getInstance() {
        if (mInstance == null) {
            synchronized (NewsServiceImpl.class) {
                if (mInstance == null) {
                    mInstance = new NewsServiceImpl();
                }
            }
        }
        return mInstance;
    }

    private static final String TAG = "NewsServiceImpl";

    @Override
    public void getNewsCategoryAll(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        // A request that cannot be built or queued is answered through the callback by the submit
        // method itself. Anything else thrown is printed here; this catch does not call the callback.
        try {
            submitGetServiceCommit(params,headerParams,"/api-app/news/category/getAll",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNewsList(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitServiceCommit(params,headerParams,"/api-app/news/getList",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNewsView(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitGetServiceCommit(params,headerParams,"/api-app/news/getView",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRecommendList(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            // Recommended news goes to the getListTop path rather than getList, although both use
            // the same submit method.
            submitServiceCommit(params,headerParams,"/api-app/news/getListTop",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getKeyWordList(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitGetServiceCommit(params,headerParams,"/api-app/news/getKeyWordList",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
