/*
 * Holds the WebView, expected host, context and page id that HexinJsBridge checks and uses; the
 * callback stays null until setCallback is called.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.webkit.WebView;

public class WebPageContext {

	public WebView webView;
	public String host;
	public Context context;
	public int pageId;
	
	private WebPageCallback callback;
	
	public WebPageContext(Context context, WebView webView, String host) {
		this.context = context;
		this.webView = webView;
		this.host = host;
	}

	public WebPageCallback getCallback() {
		return callback;
	}

	public void setCallback(WebPageCallback callback) {
		this.callback = callback;
	}
	
}
