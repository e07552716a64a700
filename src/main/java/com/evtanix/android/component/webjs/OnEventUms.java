/*
 * Records a click statistic for the page. It reads "eventId" from the JSON message and passes it
 * to PageStatistics.onEvent with the web view's context. The three-argument overload delegates
 * with an empty p2. An empty message, bad JSON or a missing or empty eventId records nothing. No
 * reply is sent.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.PageStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class OnEventUms extends BaseJavaScriptInterface
{
	
	private static final String ONCLICK = "eventId";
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
        		// optString returns "" for a missing key, so the empty check below skips it.
        		String onClick = MessageObj.optString(ONCLICK);
        		if(!TextUtils.isEmpty(onClick)){
        			PageStatistics.onEvent(p_webview.getContext(), onClick);
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
    }
}
