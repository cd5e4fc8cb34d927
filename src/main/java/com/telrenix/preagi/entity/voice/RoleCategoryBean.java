/*
 * A role category with a parent id for nesting and a name.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

public class RoleCategoryBean extends BaseBean {

    public String id;
    public String parentId;
    public String name;

    public RoleCategoryBean() {
    }

}
