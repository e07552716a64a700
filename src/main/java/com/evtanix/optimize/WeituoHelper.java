/*
 * Static helpers behind HexinJsBridge. Login checks read user info and the session from
 * MiddlewareProxy, and buildStatusJson flattens them into one JSON object. isHostMatch gates
 * bridge calls on the WebView's URL host, and openPageFromJson dispatches a page request to the
 * activity host.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeituoHelper {

	private static final String KEY_LG_STATUS = "lg_status";
	private static final String KEY_MB_PHONE = "mb_phone";
	private static final String KEY_LG_ACCOUNT = "lg_account";
	private static final String KEY_LG_TRADEPWD = "lg_tradepwd";
	private static final String KEY_EXT_DATA = "extend_data";
	
	/**
	 * Pairs keys and values by index; null or unequal arrays give null. A null value becomes "" so
	 * every key still appears, for example keys {a,b} with values {"1",null} give
	 * {"a":"1","b":""}. A repeated key keeps the later value.
	 */
	public static String toJsonObject(String[] keys, String[] values) {
		if (keys == null || values == null) {
			return null;
		}
		if (keys.length != values.length) {
			return null;
		}
		JSONObject obj = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			try {
				if (values[i] == null) {
					obj.put(keys[i], "");
				} else {
					obj.put(keys[i], values[i]);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return obj.toString();
	}
	
	public static String buildStatusJson(Context context, String extendData) {
		String[] keys = new String[] {
			KEY_LG_STATUS, KEY_MB_PHONE,
			KEY_LG_ACCOUNT, KEY_LG_TRADEPWD, KEY_EXT_DATA	
		};
		// Phone, account and password are filled only while the matching login holds, so otherwise
		// they appear as "".
		String[] values = new String[] {
			getLoginStatusCode(),
			isHqLoggedIn() ? MiddlewareProxy.getUserInfo().getPhoneNumber() : null,
			isWeituoLoggedIn() ? LoginInfoManager.getInstance(context).getAccount() : null,
			isWeituoLoggedIn() ? LoginInfoManager.getInstance(context).getTradePassword() : null,
			extendData
		};
		return toJsonObject(keys, values);
	}
	
	/**
	 * Returns "0" without hq login, "1" with hq login only and "2" with both; a weituo session
	 * without hq login still gives "0".
	 */
	public static String getLoginStatusCode() {
		if (!isHqLoggedIn()) {
			return "0";
		}
		if (!isWeituoLoggedIn()) {
			return "1";
		}
		return "2";
	}
	
	/**
	 * Whether the host of webview is matched one.
	 */
	public static boolean isHostMatch(WebView wv, String host) {
		if (wv == null || TextUtils.isEmpty(wv.getUrl())) {
			return false;
		}
		Uri uri = Uri.parse(wv.getUrl());
		// Exact, case-sensitive host comparison with no subdomain match; a URL with no host gives
		// false, and host itself must be non-null.
		return host.equals(uri.getHost());
	}
	
	/**
	 * Opens the page whose id is given under "pageid" in jsonParam.
	 */
	public static void openPageFromJson(String jsonParam, int currentPage) {
		if (!TextUtils.isEmpty(jsonParam)) {
			Map<String, String> param = null;
			try {
				param = JsonListParser.parseMap(jsonParam);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			// retrieve the pageid.
			String sPageId = param.get("pageid");
			int pageId = 0;
			try {
				// A missing or non-numeric pageid leaves pageId at 0, which skips the dispatch.
				pageId = Integer.parseInt(sPageId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (pageId != 0) {
				RequestMessage rm = new RequestMessage(0, pageId);
				rm.setRequestParam(new RequestParam2(5, Integer.valueOf(pageId)));
				AppInfo appInfo = MiddlewareProxy.getActivityHost();
				// Without an activity host the request is dropped.
				if (appInfo != null) {
					appInfo.handleRequest(rm);
				}
			}
		}
	}
	
	/**
	 * Whether the weituo has been logged in.
	 */
	public static boolean isWeituoLoggedIn() {
		return MiddlewareProxy.getUserSession() == null ? false
				: MiddlewareProxy.getUserSession().isLoggedIn();
	}
	
	/**
	 * Whether the hq has been logged in.
	 */
	public static boolean isHqLoggedIn() {
		AccountInfo2 ai = MiddlewareProxy.getUserInfo();
		// A null or anonymous user counts as not logged in.
		return ai == null || ai.isAnonymous() ? false : true;
	}
	
}
