/*
 * WebViewClientImpl variant that responds to every SSL certificate error by cancelling it. The
 * WebView then stops that load instead of proceeding, and the user gets no prompt from this class.
 */
package com.evtanix.optimize;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 处理 ssl 错误的 WebViewClient
 */
public class SslWebViewClient extends WebViewClientImpl {
    final WebViewActivity activity2;

    public SslWebViewClient(WebViewActivity activity, WebViewEx webViewEx) {
        super(activity, webViewEx);
        activity2 = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // 证书校验失败时取消加载
        handler.cancel();

    }
}
