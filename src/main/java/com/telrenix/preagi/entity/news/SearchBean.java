/*
 * Holds a search keyword with an integer id and a count, num.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

public class SearchBean extends BaseBean {

    public int id;
    public String keyWord;
    public int num;

    public SearchBean() {
    }

}
