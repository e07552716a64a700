/*
 * Opens another app on a page's request. The JSON message is flattened into a string map, and the
 * router checks whether the named package is installed. Either the package's launch intent or the
 * router's openAppOrUrl then makes the jump, and the page is told whether the app was installed.
 */
package com.evtanix.android.component.webjs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.ActionRouter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 启动其他应用：{packageName, className, androidurl}。已安装时打开该应用(无className时打开其启动页)，
 * 否则打开androidurl。回复 {code:"1"} 已打开应用，{code:"0"} 未安装
 */
public class HXJumpApplicationJSInterface extends BaseJavaScriptInterface {

	private static final String PACKAGE_NAME = "packageName";
	private static final String CLASS_NAME = "className";
	private static final String CODE = "code";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		if (webview == null || TextUtils.isEmpty(message)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			// Values are read with optString, so a number or nested object arrives as its string
			// form.
			Map<String, String> info = new HashMap<String, String>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				info.put(key, json.optString(key));
			}
			Context context = webview.getContext();
			ActionRouter router = new ActionRouter(context);
			boolean installed = router.isAppInstalled(context, info.get(PACKAGE_NAME));
			// Only an installed app with no class name goes to its launch activity; a class name,
			// or a missing app, is left to the router.
			if (installed && TextUtils.isEmpty(info.get(CLASS_NAME))) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.get(PACKAGE_NAME));
				// A package with no launch intent opens nothing, yet the reply still says "1".
				if (intent != null) {
					context.startActivity(intent);
				}
			} else {
				router.openAppOrUrl(info);
			}
			// The reply is sent only when the message parses; a bad JSON message gets no callback.
			JSONObject result = new JSONObject();
			result.put(CODE, installed ? "1" : "0");
			onActionCallBack(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
