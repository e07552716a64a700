/*
 * Tells the registered callbacks that the risk assessment is done, through the app info object
 * when that object is a JsInterfaceHost.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.JsInterfaceHost;
import com.evtanix.optimize.MiddlewareProxy;

/**
 * 网页风险测评提交完成：通知商城、网厅等页面客户已做过风险测评
 */
public class RaskEvaluateSubmitInterface extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		AppInfo host = MiddlewareProxy.getAppInfo();
		// When the app info is null or of another type, the event is dropped; no reply goes to the
		// page.
		if (host instanceof JsInterfaceHost) {
			((JsInterfaceHost) host).notifyCallbacks(true);
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
