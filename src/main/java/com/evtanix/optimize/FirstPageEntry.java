package com.evtanix.optimize;

/**
 * One entry of a first-page configuration: a home node (id, type, title, content or config, url, moreUrl,
 * linkUrl, sectionId, imageUrl, extra) or an entry of the trade first page (tid, sid, op, data, iconUrl, titleUrl, tjId).
 * Entries are kept in hash sets: two entries with the same text are equal.
 */
public class FirstPageEntry {
    public String id;
    public int type;
    public String title;
    public String content;
    public String config;
    public String url;
    public String moreUrl;
    public String linkUrl;
    public String sectionId;
    public String imageUrl;
    public String extra;
    public int position;
    public int tid;
    public String sid;
    public String op;
    public String data;
    public String iconUrl;
    public String titleUrl;
    public String tjId;
    public String version;

    @Override
    public String toString() {
        return id + "|" + type + "|" + title + "|" + content + "|" + config + "|" + url + "|" + moreUrl + "|" + linkUrl
                + "|" + sectionId + "|" + imageUrl + "|" + extra + "|" + position + "|" + tid + "|" + sid + "|" + op + "|" + data + "|" + iconUrl
                + "|" + titleUrl + "|" + tjId + "|" + version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirstPageEntry && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
