/*
 * Adds, removes or looks up a watch-list stock for a page. The action picks the middleware call,
 * and the result goes back as one JSON reply. Query answers with isselfcode, and add and del
 * answer with code.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页的自选股操作：{action:"add"|"del"|"query", stockcode, stockname, marketcode}。
 * 回复 {code:"1"} 已发出添加/删除请求，{code:"0"} 未发出；query 回复 {isselfcode:"1"|"0"}
 */
public class SelfCodeJsInterface extends BaseJavaScriptInterface {

	private static final String ACTION = "action";
	private static final String STOCK_CODE = "stockcode";
	private static final String STOCK_NAME = "stockname";
	private static final String MARKET_CODE = "marketcode";
	private static final String ADD = "add";
	private static final String DEL = "del";
	private static final String QUERY = "query";
	/** 自选股请求所用的页面 (与搜索页的添加自选相同) */
	private static final int FRAME_ID = 2299;

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		try {
			JSONObject json = new JSONObject(message);
			// action and stockcode are required: getString throws when either is missing, and then
			// no reply is sent. marketcode may be absent and becomes "".
			String action = json.getString(ACTION);
			String code = json.getString(STOCK_CODE);
			String market = json.optString(MARKET_CODE);
			JSONObject result = new JSONObject();
			if (QUERY.equals(action)) {
				result.put("isselfcode", MiddlewareProxy.isSelfStock(code, market) ? "1" : "0");
			} else {
				// The del request is made only when the action is exactly "del", so any other
				// action makes no request and replies code "0".
				boolean sent = ADD.equals(action)
						? MiddlewareProxy.addSelfStock(FRAME_ID, -1, code, json.optString(STOCK_NAME), market)
						: DEL.equals(action) && MiddlewareProxy.removeSelfStock(FRAME_ID, -1, code, market);
				result.put("code", sent ? "1" : "0");
			}
			onActionCallBack(result);
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
