/*
 * Answers a web page's question of whether an app is installed: it reads packageName from the JSON
 * message, asks ActionRouter, and calls back with the name and "1" or "0".
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.ActionRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断应用是否已安装：{packageName} 回复 {packageName, isInstalled:"1"|"0"}
 */
public class CheckAppsIsInstalled extends BaseJavaScriptInterface {

	private static final String PACKAGE_NAME = "packageName";
	private static final String IS_INSTALLED = "isInstalled";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		// A missing view or an empty message gets no reply.
		if (webview == null || TextUtils.isEmpty(message)) {
			return;
		}
		try {
			// optString gives an empty name when the key is absent, and that name is still checked
			// and answered.
			String packageName = new JSONObject(message).optString(PACKAGE_NAME);
			boolean installed = new ActionRouter(webview.getContext()).isAppInstalled(webview.getContext(), packageName);
			JSONObject result = new JSONObject();
			result.put(PACKAGE_NAME, packageName);
			result.put(IS_INSTALLED, installed ? "1" : "0");
			onActionCallBack(result);
		} catch (JSONException e) {
			// Malformed JSON ends the call with no reply.
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		// The four-argument form ignores its third argument.
		onEventAction(webview, id, message);
	}
}
