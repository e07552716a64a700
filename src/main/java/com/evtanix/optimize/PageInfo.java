/*
 * Paging data from a parsed reply: page is the server's page number and total its message count,
 * both read by FetchNewsRunnable.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageList;

public class PageInfo {

    public int page;

    public int total;
    final PushMessageList list;

    public PageInfo(PushMessageList pushMessageList) {
        this.list = pushMessageList;
    }
}
