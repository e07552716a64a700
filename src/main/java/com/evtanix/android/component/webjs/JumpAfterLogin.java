/*
 * Hands the page's raw message to the bridge's trade-login flow, which opens the requested frame
 * or url after login; no reply goes back.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.HexinJsBridge;

/**
 * 网页请求交易登录后跳转：{frameid} 登录后打开该页面，{url} 登录后打开该网页
 */
public class JumpAfterLogin extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		// The message is not parsed here; its frameid or url is read by the bridge.
		if (webview != null && message != null) {
			new HexinJsBridge(webview.getContext()).appWeituoLogin(message);
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
