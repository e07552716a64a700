/*
 * Logs the client out of the trade account on a page's request, and passes the current trade login
 * state to the bridge's logout.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ZheshangJsBridge;

/**
 * 网页通知退出交易账户：客户端退出交易登录，并通知网页 loginAjaxOut()
 */
public class QuitAccount extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		if (webview == null) {
			return;
		}
		// Null settings count as not logged in.
		ZheshangJsBridge.logout(webview.getContext(),
				MiddlewareProxy.getAppSettings() != null && MiddlewareProxy.getAppSettings().isWeituoLogin());
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
