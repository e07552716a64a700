package com.evtanix.optimize;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.component.ProtocolPage;

/** Keeps links of the agreement inside its page's web view. */
public class ProtocolWebViewClient extends WebViewClient {
    public ProtocolWebViewClient(ProtocolPage page) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
