/*
 * A role tag with a name, a value, an integer sort order and an image URL.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

public class RoleTagBean extends BaseBean {

    public String id;
    public String name;
    public String value;
    public int sort;
    public String imgUrl;

    public RoleTagBean() {
    }

}
