/*
 * Summarises one news item: cover list, title, integer show type, digest, release time, optional
 * video, click count, outbound link as an OutLinkBean, and category id and name.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

import java.util.ArrayList;

public class NewsBean extends BaseBean {

    public String id;
    public ArrayList<CoverImg> coverImgList;
    public String title;
    public int showType;
    public String digest;
    public String releaseTime;
    public String videoUrl;
    /**
     * clickNum is an int here but a String in NewsDetailsBean.
     */
    public int clickNum;
    public OutLinkBean linkContent;
    public String categoryId;
    public String categoryName;

    public NewsBean() {
    }

}
