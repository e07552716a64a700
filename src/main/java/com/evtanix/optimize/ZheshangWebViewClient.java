/*
 * Loading each requested URL in the same view and returning true keeps navigation inside this
 * WebView rather than handing it to the system.
 */
package com.evtanix.optimize;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.zheshang.PageWebviewForZheshang;

/**
 * PageWebviewForZheshang的WebViewClient。所有链接都在当前WebView中打开。
 */
public class ZheshangWebViewClient extends WebViewClient {
		final PageWebviewForZheshang webview;

		public ZheshangWebViewClient(PageWebviewForZheshang page) {
			this.webview = page;
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
