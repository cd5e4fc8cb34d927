/*
 * Holds a full news article: cover list and a single cover, title, digest, publisher, release
 * time, click count, body content, video URL and category.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

import java.util.ArrayList;

public class NewsDetailsBean extends BaseBean {

    public String id;
    public ArrayList<CoverImg> coverImgList;
    public String coverImg;
    public String title;
    public String digest;
    public String publisher;// 帐号名字
    public String releaseTime;
    /**
     * clickNum is a String here, unlike the int in NewsBean, so it must be parsed before
     * arithmetic.
     */
    public String clickNum;
    public String content;
    public String videoUrl;
    public String categoryId;
    public String categoryName;

    public NewsDetailsBean() {
    }

}
