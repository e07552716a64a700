/*
 * Sends the request for the trade home frame, then closes the hosting activity when the view's
 * context is not a Hexin, so that the frame comes into view.
 */
package com.evtanix.android.component.webjs;

import android.app.Activity;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.plat.android.Hexin;

/**
 * 模拟炒股页面跳转到委托(交易)页面
 */
public class HXMoniJSInterface extends BaseJavaScriptInterface {

	/** 交易首页，未登录时由它转到登录 */
	private static final int WEITUO_FRAME_ID = 3401;

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		// The frame request goes out even when webview is null; only the closing step needs the
		// view.
		MiddlewareProxy.executeAction(new RequestMessage(0, WEITUO_FRAME_ID));
		// 模拟炒股在网页Activity中打开：关闭它，交易页面才显示出来
		if (webview != null && !(webview.getContext() instanceof Hexin)) {
			((Activity) webview.getContext()).finish();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
