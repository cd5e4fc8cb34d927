/*
 * Describes one ad entry: an image list, an optional video URL, link content as a LikeContentBean,
 * a link head, an integer ad type and a link. The nested AdImageBean pairs a name with a URL for
 * each image in imageUrl.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

import java.util.ArrayList;

public class AdInfoBean extends BaseBean {

    public String id;
    public String name;
    public String description;
    public ArrayList<AdImageBean> imageUrl;
    public int imgWidth;
    public int imgHeight;
    public String videoUrl;
    public LikeContentBean linkContent;
    public String linkHead;
    public int adType;
    public String adLink;

    public AdInfoBean() {
    }

    public static class AdImageBean {
        public String name;
        public String url;

        public AdImageBean() {
        }
    }

}
