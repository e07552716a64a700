package com.evtanix.android.component.share;

/** What a page asks to share: the share kind, title, text, link and image link. */
public class ShareHXDataModel {
    public int shareType;
    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public int getShareType() {
        return shareType;
    }
}
