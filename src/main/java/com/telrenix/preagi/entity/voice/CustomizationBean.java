/*
 * Collects a role customisation request: name, mobile, remarks, a single category and label
 * string, sex, lists of category ids and tags, and two lists of UploadFileRetBean upload results.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;
import com.telrenix.preagi.entity.account.UploadFileRetBean;

import java.util.ArrayList;

public class CustomizationBean extends BaseBean {

    public String name;
    public String mobile;
    public String roleRemarks;
    /**
     * This single string sits beside the roleCategoryIds list; the two are separate fields and are
     * not synced here.
     */
    public String roleCategory; // 品牌ID
    public String roleLables;
    public int sex;
    public ArrayList<String> roleCategoryIds;
    public ArrayList<String> roleTags;
    public ArrayList<UploadFileRetBean> mp3UploadFileRetBean; // 文件列表
    public ArrayList<UploadFileRetBean> linceseUploadFileRetBean; // 文件列表

    public CustomizationBean() {
    }

}
