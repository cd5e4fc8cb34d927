/*
 * Holds a place name, address and latitude and longitude as doubles, plus title, link, page URL
 * and share title, text and image fields.
 */
package com.telrenix.preagi.entity.html;

import com.telrenix.preagi.entity.BaseBean;

public class HMapLocationBean extends BaseBean {

    public String name;
    public String address;
    /**
     * lat and lng default to 0.0, a real coordinate, so an unset position cannot be told from a
     * set one.
     */
    public double lat;
    public double lng;
    public String title;
    public String linkContent;
    public String linkHead;
    public String url;
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String shareImg;

    public HMapLocationBean() {
    }

}
