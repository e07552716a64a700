package com.evtanix.optimize;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.evtanix.android.component.WebViewEx;

/**
 * The WebChromeClient base of the app's own WebViews: keeps the view, and declares the file chooser
 * callbacks older WebViews call by these names (no file is chosen unless a subclass does it).
 */
public class BaseWebChromeClient extends WebChromeClient {

    protected final WebViewEx webView;

    public BaseWebChromeClient(WebViewEx webView) {
        this.webView = webView;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        uploadMessage.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
        uploadMessage.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        uploadMessage.onReceiveValue(null);
    }
}
