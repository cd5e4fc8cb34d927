/*
 * One news category with a parent id for nesting, a name and a cover image.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

public class NewsCategoryBean extends BaseBean {

    public String id;
    public String parentId;
    public String name;
    public String coverImg;

    public NewsCategoryBean() {
    }

}
