/*
 * Implements the news operations as a lazily created singleton that forwards each request to
 * NewsServiceImpl and reports the reply through the default EventBus. Each request method fills a
 * raw HashMap with parameters, logs it as JSON, and passes it with an empty header map and the
 * token to the same-named service call. Its callback wraps the StatusMsg in an EventMainBean
 * tagged with an event type. The parse methods are separate and stateless, mapping a JSON string
 * onto beans with fastjson.
 */
package com.telrenix.preagi.mode.news.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.news.NewsCategoryBean;
import com.telrenix.preagi.entity.news.NewsDetailsBean;
import com.telrenix.preagi.entity.news.NewsItemListBean;
import com.telrenix.preagi.entity.news.RecommendBean;
import com.telrenix.preagi.entity.news.SearchBean;
import com.telrenix.preagi.entity.news.SearchListBean;
import com.telrenix.preagi.mode.news.INewsModel;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.network.news.impl.NewsServiceImpl;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NewsModelImpl implements INewsModel {
    private static final String TAG = "NewsModelImpl";
    //单例模式
    private static NewsModelImpl mInstance = null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static NewsModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (NewsModelImpl.class) {
                if (mInstance == null) {
                    mInstance = new NewsModelImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getNewsCategoryAll(String token, String lang) {
        // The keys here are the parameter names handed to the service.
        HashMap json = new HashMap();
        json.put("language", lang);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        // Left empty; the token travels as its own argument rather than in this map.
        HashMap<String, String> headers = new HashMap<>();
        NewsServiceImpl.getInstance().getNewsCategoryAll(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // Runs when the service reports back; the StatusMsg reaches whoever subscribes to
                // the getNewsCategoryAll event rather than the caller of this method.
                EventBus.getDefault().post(new EventMainBean(EventType.getNewsCategoryAll, statusMsg));
            }
        });
    }


    @Override
    public void getNewsList(String token, String categoryId, String keyword, int pageSize, int pageNum, String lang, int viewtype) {
        HashMap json = new HashMap();
        json.put("categoryId", categoryId);
        json.put("keyword", keyword);
        // Numbers are sent as text, e.g. pageSize 20 and pageNum 1 become "20" and "1".
        json.put("pageSize", String.valueOf(pageSize));
        json.put("pageNum", String.valueOf(pageNum));
        json.put("language", lang);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        NewsServiceImpl.getInstance().getNewsList(json,headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // viewtype is not put in the request; it rides back in the event so a subscriber
                // can tell which requester a getNewsList reply belongs to.
                EventBus.getDefault().post(new EventMainBean(EventType.getNewsList, viewtype, statusMsg));
            }
        });
    }

    @Override
    public void getNewsView(String token, String id, String lang, int eventype) {
        HashMap json = new HashMap();
        json.put("id", id);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        NewsServiceImpl.getInstance().getNewsView(json,headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // Attach the requested id so the subscriber can match this asynchronous reply to
                // the item it asked for.
                statusMsg.setParamObject(id);
                // The event type comes from the caller, so the same request can feed different
                // subscribers.
                EventBus.getDefault().post(new EventMainBean(eventype, statusMsg));
            }
        });
    }

    @Override
    public void getRecommendList(String token, String categoryId, String id) {
        HashMap json = new HashMap();
        // String.valueOf turns a null value into the text "null" rather than leaving it null.
        json.put("categoryId", String.valueOf(categoryId));
        json.put("id", String.valueOf(id));
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        NewsServiceImpl.getInstance().getRecommendList(json,headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // As in getNewsView, the id travels back with the result.
                statusMsg.setParamObject(id);
                EventBus.getDefault().post(new EventMainBean(EventType.NETWORK_GET_RECOOMMEND, statusMsg));
            }
        });
    }

    @Override
    public void getKeyWordList(String token) {
        HashMap json = new HashMap();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        NewsServiceImpl.getInstance().getKeyWordList(json,headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.getKeyWordList, statusMsg));
            }
        });
    }

    @Override
    public ArrayList<NewsCategoryBean> parseNewsCategoryBean(String json) {
        // parseArray yields a List, which is copied into an ArrayList to fit the declared return
        // type; the JSON must be an array, e.g. two objects give two beans.
        return new ArrayList<>(JSONArray.parseArray(json, NewsCategoryBean.class));
    }

    @Override
    public NewsItemListBean parseNewsItemListBean(String json) {
        // Maps one JSON object onto the bean by field name.
        return JSON.parseObject(json,NewsItemListBean.class);
    }

    @Override
    public NewsDetailsBean parseNewsDetailsBean(String json){
        return JSON.parseObject(json,NewsDetailsBean.class);
    }

    @Override
    public ArrayList<RecommendBean> parseRecommendBeanList(String json){
        return new ArrayList<>(JSONArray.parseArray(json, RecommendBean.class));
    }

    @Override
    public ArrayList<SearchBean> parseSearchBean(String json) {
        return new ArrayList<>(JSONArray.parseArray(json, SearchBean.class));
    }

    @Override
    public SearchListBean parseSearchListBean(String json) {
        return JSON.parseObject(json,SearchListBean.class);
    }
}
