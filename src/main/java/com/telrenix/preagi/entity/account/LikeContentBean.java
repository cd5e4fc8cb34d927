/*
 * Holds a link title and URL; AdInfoBean uses it as its linkContent.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class LikeContentBean extends BaseBean {

    public String title;
    public String url;

    public LikeContentBean() {
    }

}
