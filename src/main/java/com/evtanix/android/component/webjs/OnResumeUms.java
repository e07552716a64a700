/*
 * Reports a resume statistic for the page. A non-empty "onResume" value in the JSON message
 * triggers PageStatistics.onResume with the web view's context, but the value itself is not passed
 * on. The three-argument overload delegates with an empty p2. Empty or bad input records nothing,
 * and no reply is sent.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.PageStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class OnResumeUms extends BaseJavaScriptInterface
{
	
	private static final String ONRESUME = "onResume";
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
        		// Only whether this value is non-empty matters here.
        		String onResume = MessageObj.optString(ONRESUME);
        		if(!TextUtils.isEmpty(onResume)){
        			PageStatistics.onResume(p_webview.getContext());
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
    }
	
}
