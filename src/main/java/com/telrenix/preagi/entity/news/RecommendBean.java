/*
 * Describes one recommended item: a single cover URL, title, show type, digest, release time, and
 * category id and name.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

public class RecommendBean extends BaseBean {

    public String id;
    public String coverImg;
    public String title;
    public int showType; // 图片显示的类型(1单图， 2三图， 3【三张大图】)
    public String digest;
    public String releaseTime;
    public String categoryId;
    public String categoryName;

    public RecommendBean() {
    }

}
