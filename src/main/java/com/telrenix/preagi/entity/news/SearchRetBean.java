/*
 * One search hit: a NewsBean, a data type id and name, a creation time and a raw data string.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

public class SearchRetBean extends BaseBean {

    public NewsBean newsBean; // 资讯接口的bean
    public int dataTypeId; // 数据类型Id
    public String createTime;
    public String dataTypeName;
    public String data;

    public SearchRetBean() {
    }

}
