/*
 * Result of parsing one list reply: the messages, their paging info and the search key. Items and
 * pageInfo stay null until set, and FetchNewsRunnable reads both directly, so the parser must set
 * both.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageList;

import java.util.ArrayList;

public class SearchResult {

    private ArrayList<PushMessage> items;

    private PageInfo pageInfo;

    private String searchKey;
    final PushMessageList list;

    public SearchResult(PushMessageList pushMessageList) {
        this.list = pushMessageList;
    }

    public ArrayList<PushMessage> getItems() {
        return items;
    }

    public void setPageInfo(PageInfo pageinfo) {
        this.pageInfo = pageinfo;
    }

    public void setSearchKey(String s) {
        this.searchKey = s;
    }

    public void setItems(ArrayList<PushMessage> arraylist) {
        this.items = arraylist;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
