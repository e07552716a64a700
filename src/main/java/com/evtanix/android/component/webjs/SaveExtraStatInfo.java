/*
 * Records a tracking event a page sends: the code, parent code, resource name and extras are read
 * as strings and passed to the buried point manager.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.BuriedPointManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存网页的统计数据(打点)：{code, parentCode, resourceName, extras}
 */
public class SaveExtraStatInfo extends BaseJavaScriptInterface {

	private static final String CODE = "code";
	private static final String PARENT_CODE = "parentCode";
	private static final String RESOURCE_NAME = "resourceName";
	private static final String EXTRAS = "extras";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		if (webview == null || TextUtils.isEmpty(message)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			String code = json.optString(CODE);
			// An event without a code is skipped. The other fields may be missing and then arrive
			// as "".
			if (!TextUtils.isEmpty(code)) {
				// If extras is a nested object, optString passes its JSON text.
				BuriedPointManager.getInstance(webview.getContext()).recordEvent(code, json.optString(PARENT_CODE),
						json.optString(RESOURCE_NAME), json.optString(EXTRAS), 1);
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
