/*
 * Holds one ad slot: id, name, description, image width and height, link fields, and the list of
 * AdInfoBean entries shown in that slot.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

import java.util.ArrayList;

public class AdBean extends BaseBean {

    public String id;
    public String name;
    public String description;
    public int imgWidth;
    public int imgHeight;
    /**
     * Each entry carries its own size and link fields, separate from the slot-level ones.
     */
    public ArrayList<AdInfoBean> adList;
    public String linkContent;
    public String linkHead;

    public AdBean() {
    }

}
