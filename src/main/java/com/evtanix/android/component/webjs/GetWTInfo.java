/*
 * Answers a page's query for the trade login state with login_status and the logged-in account,
 * sent back through the base class's callback.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页获取委托(交易)信息：{login_status:"1"|"0", account 已登录的资金账号}
 */
public class GetWTInfo extends BaseJavaScriptInterface {

	private static final String LOGIN_STATUS = "login_status";
	private static final String ACCOUNT = "account";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		if (webview == null) {
			return;
		}
		// Null app settings count as logged out, so no account lookup happens.
		boolean loggedIn = MiddlewareProxy.getAppSettings() != null && MiddlewareProxy.getAppSettings().isWeituoLogin();
		String account = loggedIn ? LoginInfoManager.getInstance(webview.getContext()).getAccount() : null;
		JSONObject result = new JSONObject();
		try {
			result.put(LOGIN_STATUS, loggedIn ? "1" : "0");
			// A missing account is sent as "", so the page still gets the key.
			result.put(ACCOUNT, account == null ? "" : account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onActionCallBack(result);
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		// The four-argument form drops its third argument and is handled the same way.
		onEventAction(webview, id, message);
	}
}
