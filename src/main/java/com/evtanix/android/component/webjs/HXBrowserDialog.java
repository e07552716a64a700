/*
 * Shows a toast requested by a web page. A message {"type":"toast","msg":...} produces a
 * CustomToast on the application context with duration 2000. Other types are ignored.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.HexinApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class HXBrowserDialog extends BaseJavaScriptInterface {
	
	private static final String TYPE = "type";
	private static final String MSG = "msg";
	
	private static final String TYPE_TOAST = "toast";

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		Logger.log("HXBrowserDialog", "onEventAction message="+message);
		if (webview == null || id == null || message == null) {
			return;
		}
		
		try {
			JSONObject json = new JSONObject(message);
			// getString throws JSONException when either key is missing, so such a message shows
			// nothing and the error is only printed.
			String type = json.getString(TYPE);
			String msg = json.getString(MSG);
			if (TYPE_TOAST.equals(type) && msg != null)
				CustomToast.makeText(HexinApplication.getAppContext(), msg, 2000, 1).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
