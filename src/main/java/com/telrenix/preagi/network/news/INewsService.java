package com.telrenix.preagi.network.news;

import com.telrenix.preagi.network.RequestHttpCallback;

import java.util.HashMap;

/**
 * Every method returns void, so results reach the caller only through the RequestHttpCallback. The
 * implementation pairs each method with a fixed server path and passes the two maps and the token
 * on.
 */
public interface INewsService {
    /**
     * 获取新闻分类列表
     */
    void getNewsCategoryAll(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 获取新闻列表
     */
    void getNewsList(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 获取新闻详情
     */
    void getNewsView(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 获取推荐新闻
     */
    void getRecommendList(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 获取热词列表
     */
    void getKeyWordList(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);
}
