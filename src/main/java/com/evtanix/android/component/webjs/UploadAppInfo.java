/*
 * Replies to a page with the client's version name, the fixed platform "gphone" and the device
 * hardware string.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页获取客户端信息：{appver 版本, platform 平台, mobile_hardware 设备信息}
 */
public class UploadAppInfo extends BaseJavaScriptInterface {

	private static final String APP_VERSION = "appver";
	private static final String PLATFORM = "platform";
	private static final String MOBILE_HARDWARE = "mobile_hardware";
	private static final String PLATFORM_VALUE = "gphone";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		JSONObject result = new JSONObject();
		try {
			result.put(APP_VERSION, MiddlewareProxy.getAppVersionName());
			result.put(PLATFORM, PLATFORM_VALUE);
			result.put(MOBILE_HARDWARE, MiddlewareProxy.getMobileHardware());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply goes out even if a put fails. A null version or hardware value leaves that key
		// out, because JSONObject.put with null removes the key.
		onActionCallBack(result);
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
