package com.evtanix.optimize;

import android.webkit.WebViewClient;

import com.evtanix.android.component.WebViewEx;

/** The WebViewClient base of the app's own WebViews; it keeps the view it serves. */
public class BaseWebViewClient extends WebViewClient {

    protected final WebViewEx webView;

    public BaseWebViewClient(WebViewEx webView) {
        this.webView = webView;
    }
}
