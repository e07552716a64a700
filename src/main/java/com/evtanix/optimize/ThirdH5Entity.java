package com.evtanix.optimize;

/** A third party's page for the common browser page: its url, whether the title bar hides, whether the bottom bar shows. */
public class ThirdH5Entity {
    public final String url;
    public final boolean hideTitle;
    public final boolean bottomVisible;

    public ThirdH5Entity(String url, boolean hideTitle, boolean bottomVisible) {
        this.url = url;
        this.hideTitle = hideTitle;
        this.bottomVisible = bottomVisible;
    }
}
