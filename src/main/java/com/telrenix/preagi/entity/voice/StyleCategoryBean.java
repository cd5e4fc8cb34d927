/*
 * A style category with a name, a parent id for nesting and a cover image.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

public class StyleCategoryBean extends BaseBean {

    public String id;
    public String name;
    public String parentId;
    public String coverImg;

    public StyleCategoryBean() {
    }

}
