/*
 * Handles a web page's request to fetch a URL. onEventAction parses the JSON message and checks
 * its frame id, host and request text. Valid values go to a CommonUrlRequestTask that is given
 * this interface. A rejected message is answered at once through onActionCallBack with code 0 and
 * empty content.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.CommonUrlRequestTask;
import com.evtanix.optimize.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUrlTransfer extends BaseJavaScriptInterface {
    private static final String CODE = "code";
    private static final String HOST = "host";
    private static final String CONTENT = "content";
    private static final String FRAMEID = "frameid";
    private static final String REQUESTTEXT = "requestText";
    private static final String FLAG = "flag";
    private static final int CODE_SUCCESS = 1;
    private static final int CODE_FAIL = 0;

    /**
     * The text is URL-encoded as UTF-8, then each '+' becomes '%20'. For example, "a b+c" encodes
     * to "a+b%2Bc" and ends as "a%20b%2Bc". The literal plus is already %2B, so only encoded
     * spaces change. A null s gives empty content, and the code is stored as a string, such as
     * "0".
     */
    public JSONObject getResponseJsonObj(String s, int code) {
        JSONObject jsonObj = new JSONObject();
        if (s == null) {
            s = "";
        }

        try {
            jsonObj.put(CODE, "" + code);
            s = URLEncoder.encode(s, "utf-8").replaceAll("[+]", "%20");
            jsonObj.put(CONTENT, s);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void onEventAction(WebView webview, String id, String host, String message) {
        super.onEventAction(webview, id, host, message);
        Logger.log("ykfx_","CommonUrlTransfer onEventAction");
        if (TextUtils.isEmpty(message)) {
            onActionCallBack(getResponseJsonObj(null, CODE_FAIL));
            return;
        }
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(message);
            // optInt returns 0 when frameid is absent or not numeric, so the check below treats it
            // like a missing frame and fails.
            int iframeId = msgJson.optInt(FRAMEID);
            String mhost = msgJson.optString(HOST);
            String requestText = msgJson.optString(REQUESTTEXT);
            String iflag = msgJson.optString(FLAG);
            // A missing or empty flag falls back to "get" before it reaches the task.
            if (TextUtils.isEmpty(iflag)){
                iflag = "get";
            }
            if (iframeId == 0 || TextUtils.isEmpty(mhost) || TextUtils.isEmpty(requestText)) {
                onActionCallBack(getResponseJsonObj(null, CODE_FAIL));
                return;
            }
            CommonUrlRequestTask task = new CommonUrlRequestTask(CommonUrlTransfer.this,iframeId,mhost,requestText,iflag);
            task.request();
        } catch (JSONException e) {
            e.printStackTrace();
            onActionCallBack(getResponseJsonObj(null, CODE_FAIL));
        }
    }
}
