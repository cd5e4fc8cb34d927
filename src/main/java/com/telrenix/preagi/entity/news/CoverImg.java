/*
 * Pairs an image URL with a name; NewsBean, NewsDetailsBean and QrImgBean hold lists of it.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

public class CoverImg extends BaseBean {

    public String url;
    public String name;

    public CoverImg() {
    }

}
