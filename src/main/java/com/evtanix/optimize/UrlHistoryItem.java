package com.evtanix.optimize;

import com.evtanix.android.component.Browser;

/** One url a Browser started (state 0) or finished (state 1) loading, and when. */
public class UrlHistoryItem {
    public final Browser browser;
    public final int state;
    public final String url;
    public final long timestamp;

    public UrlHistoryItem(Browser browser, int state, String url, long timestamp) {
        this.browser = browser;
        this.state = state;
        this.url = url;
        this.timestamp = timestamp;
    }
}
