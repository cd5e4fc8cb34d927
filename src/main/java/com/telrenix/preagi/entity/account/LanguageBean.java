/*
 * Describes one language entry with the same fields as CountryBean, except that sort is an int and
 * status a String.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class LanguageBean extends BaseBean {

    public String id;
    public String name;
    public String code;
    public String callingCode;
    public String imgUrl;
    /**
     * Unlike CountryBean, sort is numeric here, so 9 orders before 10.
     */
    public int sort;
    public String status;
    public String languageCode;
    public String remarks;
    public boolean defaultLanguage;
    public String initial;

    public LanguageBean() {
    }

}
