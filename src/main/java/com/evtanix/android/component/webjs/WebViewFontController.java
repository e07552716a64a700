/*
 * Applies a font size and switch chosen by a web page. parceJson turns the JSON fields fontsize
 * and switch into a two-entry FontConfig. onEventAction posts an ApplyFontRunnable to the main
 * thread unless the interface was removed. onInterfaceRemoved drops pending posts and sets
 * browserRemoved, so later events are ignored.
 */
package com.evtanix.android.component.webjs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.ApplyFontRunnable;
import com.evtanix.optimize.FontConfig;
import com.evtanix.optimize.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFontController extends BaseJavaScriptInterface {
	
	private static final String FONT_PARAM1 = "fontsize";
	private static final String FONT_PARAM2 = "switch";
	private static final int SWITCH_OPEN = 1;//开关开,1为开
	private static final int SWITCH_CLOSE = 0;//开关关,0为关
	
	public boolean browserRemoved = false;
	
	private Handler mHandler;
	
	public WebViewFontController() {
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Always adds exactly two entries, fontsize then switch. Each is -1 when its field is missing
	 * or not numeric, and both are -1 when parsing fails. For example {"fontsize":"18"} gives [18,
	 * -1].
	 */
	private FontConfig parceJson(String strJson) {
		FontConfig config  = new FontConfig();
		try {
			JSONObject jso = new JSONObject(strJson);
			String param1 = jso.optString(FONT_PARAM1);
			String param2 = jso.optString(FONT_PARAM2);
			if (!TextUtils.isEmpty(param1) && StringUtils.isNumeric(param1)) {
				config.add(Integer.valueOf(Integer.parseInt(param1)));
			} else {
				config.add(Integer.valueOf(-1));
			}
			if (!TextUtils.isEmpty(param2) && StringUtils.isNumeric(param2)) {
				config.add(Integer.valueOf(Integer.parseInt(param2)));
			} else {
				config.add(Integer.valueOf(-1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			config.add(Integer.valueOf(-1));
			config.add(Integer.valueOf(-1));
		}
		return config;
	}
	

	@Override
	public void onEventAction(WebView wv, String callbackId, String content) {
		super.onEventAction(wv, callbackId, content);
		if (!TextUtils.isEmpty(content)) {
			FontConfig config = parceJson(content);
			int fontSize = config.get(0);
			int switch2 = config.get(1);
			// Skips the post only when both values are -1. A single valid value, such as size 18
			// with switch -1, is still passed on.
			if (fontSize!=-1||switch2!=-1) {
				if (!browserRemoved) {
					// The runnable gets the switch before the font size, in the reverse of the
					// config order.
					mHandler.post(new ApplyFontRunnable(this,switch2, fontSize, wv));
				}
			}
		}
	}

	@Override
	public void onInterfaceRemoved() {
		super.onInterfaceRemoved();
		// Passing null clears every pending runnable on this handler before the flag blocks new
		// posts.
		mHandler.removeCallbacksAndMessages(null);
		browserRemoved = true;
	}
}
