/*
 * Describes one country entry: name, code, dialling code, image URL, sort key, status, language
 * code, remarks, default-language flag and initial.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class CountryBean extends BaseBean {

    public String id;
    public String name;
    public String code;
    public String callingCode;
    public String imgUrl;
    /**
     * sort is a String, so ordering by it compares text, for example "10" before "9".
     */
    public String sort;
    public int status;
    public String languageCode;
    public String remarks;
    public boolean defaultLanguage;
    public String initial;

    public CountryBean() {
    }

}
