/*
 * Reports a pause statistic for the page. It reads "onPause" from the JSON message and passes its
 * value to PageStatistics.onPause with the web view's context. The three-argument overload
 * delegates with an empty p2. An empty message, bad JSON or a missing or empty value records
 * nothing, and no reply is sent.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.PageStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class OnPauseUms extends BaseJavaScriptInterface
{
	private static final String ONPAUSE = "onPause";
	@Override
    public void onEventAction(final WebView p_webview, String action, String message) {
        onEventAction(p_webview, action, "", message);
    }
	@Override
    public void onEventAction(final WebView p_webview, String action, String p2, String message) {
        super.onEventAction(p_webview, action, p2, message);
        if(!TextUtils.isEmpty(message)){
        	JSONObject MessageObj;
        	try {
        		MessageObj = new JSONObject(message);
        		// optString yields "" when the key is absent, which the check below treats as no
        		// event.
        		String onPause = MessageObj.optString(ONPAUSE);
        		if(!TextUtils.isEmpty(onPause)){
        			PageStatistics.onPause(p_webview.getContext(), onPause);
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
    }
	
	
}
