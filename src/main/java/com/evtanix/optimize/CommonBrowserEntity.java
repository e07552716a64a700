package com.evtanix.optimize;

/**
 * What the common browser page (runtime param 19) opens: the url, a title (null: the page's own),
 * a custom title layout and its selected button (-1: none), a listener told when the page goes to
 * the background or is removed, and fontZoom ("no" fixes the font size).
 */
public class CommonBrowserEntity {
    public String url;
    public String title;
    public int titleLayout = -1;
    public int menuSelection = -1;
    public VisibilityListener listener;
    public String fontZoom;
}
