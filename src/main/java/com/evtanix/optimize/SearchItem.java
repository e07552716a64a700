package com.evtanix.optimize;

import com.evtanix.android.component.FeedBackSendPage;

/** A help article the feedback page's search found: its page url, text and title. */
public class SearchItem {
    final FeedBackSendPage page;
    public final String url;
    public final String content;
    public final String title;

    public SearchItem(FeedBackSendPage page, String url, String content, String title) {
        this.page = page;
        this.url = url;
        this.content = content;
        this.title = title;
    }
}
