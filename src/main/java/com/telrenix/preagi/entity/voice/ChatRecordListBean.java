/*
 * Wraps one page of ChatRecordBean messages with paging data: page number and size, row counts,
 * total, page count, next page, previous and next flags, and navigation bounds.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

import java.util.ArrayList;

public class ChatRecordListBean extends BaseBean {

    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int total;
    public int pages;
    /**
     * May be null or empty when a room has no records; check before iterating.
     */
    public ArrayList<ChatRecordBean> list;
    public int nextPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateLastPage;
    public int lastPage;

    public ChatRecordListBean() {
    }

}
