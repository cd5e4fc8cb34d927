/*
 * Pairs a cover name with two image URLs, url and urlMax.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class CoverBean extends BaseBean {
    public String name;
    public String url;
    public String urlMax;

    public CoverBean() {
    }

}
