package com.evtanix.optimize;

import android.webkit.WebView;

/** Told when a browser has finished loading a page, with the view. */
public interface LoadFinishedListenerPro {
    void onLoadFinished(WebView view, String url);
}
