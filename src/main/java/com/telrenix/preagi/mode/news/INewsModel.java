/*
 * Declares news operations in two groups: request methods take an auth token plus query values and
 * return nothing, so their results must come back by another channel; parse methods turn a JSON
 * string into category, item-list, details, recommendation and search beans.
 */
package com.telrenix.preagi.mode.news;

import com.telrenix.preagi.entity.news.NewsCategoryBean;
import com.telrenix.preagi.entity.news.NewsDetailsBean;
import com.telrenix.preagi.entity.news.NewsItemListBean;
import com.telrenix.preagi.entity.news.RecommendBean;
import com.telrenix.preagi.entity.news.SearchBean;
import com.telrenix.preagi.entity.news.SearchListBean;

import java.util.ArrayList;

public interface INewsModel {
    void getNewsCategoryAll(String token, String lang);

    /**
     * viewtype is not a query value; the implementation hands it back with the result.
     */
    void getNewsList(String token, String categoryId, String keyword, int pageSize, int pageNum, String lang, int viewtype);

    void getNewsView(String token, String id, String lang, int eventype);

    void getRecommendList(String token, String categoryId, String id);

    void getKeyWordList(String token);

    ArrayList<NewsCategoryBean> parseNewsCategoryBean(String json);

    NewsDetailsBean parseNewsDetailsBean(String json);

    NewsItemListBean parseNewsItemListBean(String json);

    ArrayList<RecommendBean> parseRecommendBeanList(String json);

    ArrayList<SearchBean> parseSearchBean(String json);

    SearchListBean parseSearchListBean(String json);
}
