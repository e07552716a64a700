/*
 * Starts an account update request from a web page. The JSON field updateFunction is read, for
 * example "kfsjj", and passed with the WebView's context to a new UpdateAccountRequest. The
 * function is null for empty or unparseable content and "" when the key is missing. Every event
 * triggers a request, and no reply is sent to the page.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.UpdateAccountRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMobiwtAccountInfo extends BaseJavaScriptInterface { 
    
    private static final String UPDATE_FUNCTION = "updateFunction";
    
    public static final String UPDATE_FOR_OPENFUND = "kfsjj";//开放基金

    private String getUpdateFunction(String content) {
        String function = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jso = new JSONObject(content);
                function = jso.optString(UPDATE_FUNCTION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return function;
    };

    @Override
    public void onEventAction(WebView wv, String callbackId, String content) {
        super.onEventAction(wv, callbackId, content);
        new UpdateAccountRequest(wv.getContext(), getUpdateFunction(content)).request();
    }
}
