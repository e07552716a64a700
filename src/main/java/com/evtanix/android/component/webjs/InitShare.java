/*
 * Shows the share bar of the browser page that holds the web view, using the title and url the
 * page sends. findPage walks up the view's parents to the first CommonBrowserLayout.
 */
package com.evtanix.android.component.webjs;

import android.view.ViewParent;
import android.webkit.WebView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页设置分享内容：显示所在页面的分享收藏栏
 */
public class InitShare extends BaseJavaScriptInterface {

	private static final String TITLE = "title";
	private static final String URL = "url";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		CommonBrowserLayout page = findPage(webview);
		// With no enclosing browser page, or no message, nothing is shown.
		if (page == null || message == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			String title = json.optString(TITLE);
			// The title goes in as both the second and the last argument. A missing title becomes
			// "", and a missing url falls back to the web view's current url.
			page.displayBanner(0, title, json.optString(URL, webview.getUrl()), title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}

	/** The browser page that holds the web view, or null. */
	static CommonBrowserLayout findPage(WebView webview) {
		ViewParent parent = webview == null ? null : webview.getParent();
		// Reaching the root without a match leaves parent null, and the cast returns null.
		while (parent != null && !(parent instanceof CommonBrowserLayout)) {
			parent = parent.getParent();
		}
		return (CommonBrowserLayout) parent;
	}
}
