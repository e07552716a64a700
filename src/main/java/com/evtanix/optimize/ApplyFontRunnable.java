package com.evtanix.optimize;

import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.webjs.WebViewFontController;

/**
 * Applies a page's font request (0 to 3, as Browser.setFontSize) to its browser. With the switch
 * on (1) the size is also saved as the shared news font size, which every browser using the shared
 * size follows.
 */
public class ApplyFontRunnable implements Runnable {
    private final WebViewFontController owner;
    private final int switchValue;
    private final int fontSize;
    private final WebView webView;

    public ApplyFontRunnable(WebViewFontController owner, int switchValue, int fontSize, WebView webView) {
        this.owner = owner;
        this.switchValue = switchValue;
        this.fontSize = fontSize;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (owner.browserRemoved || fontSize < 0 || webView == null) {
            return;
        }
        if (webView instanceof Browser) {
            ((Browser) webView).setFontSize(fontSize);
        }
        if (switchValue == 1) {
            webView.getContext().getSharedPreferences("_sp_font_size", Context.MODE_PRIVATE).edit()
                    .putInt("news_font_size", fontSize).apply();
        }
    }
}
