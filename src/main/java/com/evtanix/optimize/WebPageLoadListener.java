package com.evtanix.optimize;

/** A browser that wants to know when its own page has finished loading (told by BrowserWebViewClient). */
public interface WebPageLoadListener {
    void onLoadFinished(String title, String url);
}
