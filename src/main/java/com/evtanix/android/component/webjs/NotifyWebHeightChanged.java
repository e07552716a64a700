/*
 * Resizes the web view to the content height a page reports, turning css pixels into device pixels
 * with the screen density.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页通知自身高度变化：按页面高度(css像素)设置WebView的高度
 */
public class NotifyWebHeightChanged extends BaseJavaScriptInterface {

	private static final String HEIGHT = "height";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		if (webview == null || TextUtils.isEmpty(message)) {
			return;
		}
		try {
			// getInt also accepts a numeric string; a missing or non-numeric height throws and is
			// only logged.
			int height = new JSONObject(message).getInt(HEIGHT);
			ViewGroup.LayoutParams params = webview.getLayoutParams();
			// A zero or negative height, or a view without layout params, leaves the size
			// unchanged.
			if (params != null && height > 0) {
				// Example: 300 at density 2.0 gives 600 px; the cast truncates, so 301 at 1.5
				// gives 451.
				params.height = (int) (height * webview.getResources().getDisplayMetrics().density);
				webview.setLayoutParams(params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
