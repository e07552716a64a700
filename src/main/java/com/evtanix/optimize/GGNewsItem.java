/*
 * Holds one news row: title, time string, source, URL and a read flag, all set by callers. The
 * adapter shows the title and the time and picks the title color from the read flag.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;

public class GGNewsItem {

    final FenshiGGNewsComponent component;
    private String title;
    /**
     * False until setRead is called, so a new item shows as unread.
     */
    private boolean read;
    private String time;
    private String source;
    private String url;

    public GGNewsItem(FenshiGGNewsComponent component) {
        this.component = component;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return read;
    }

    public String getUrl() {
        return url;
    }
}
