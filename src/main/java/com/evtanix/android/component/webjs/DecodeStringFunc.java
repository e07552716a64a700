/*
 * Answers a web page's decode request. onEventAction reads decodeContent and decodeMethod into the
 * two fields. When the method is "base64", it passes the content to DESCrypt.decrypt and returns
 * the text. Each path ends in one onActionCallBack call. The code is 1 on success, 0 for empty,
 * malformed or undecodable input, and 2 for any other method.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.util.DESCrypt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DecodeStringFunc extends BaseJavaScriptInterface {

    private static final String DECODE_CONTENT = "decodeContent";

    private static final String DECODE_METHOD = "decodeMethod";

    private static final String DECODE_METHOD_BASE64 = "base64";

    private static final String CODE = "code";

    private static final int CODE_SUCCESS = 1;

    private static final int CODE_ERROR = 0;

    private static final int CODE_ERROR_METHOD = 2;

    /**
     * Both fields are overwritten by each message that parses as JSON. Empty or malformed messages
     * return before the fields are read, so a value from an earlier call is never used.
     */
    private String mDecodeContent = null;

    private String mDecodeMethod = null;

    protected JSONObject getResponseJsonObj(String s, int code) {
        JSONObject jsonObj = new JSONObject();
        if (s == null) {
            s = "";
        }

        try {
            jsonObj.put(CODE, "" + code);
            // Content is URL-encoded with spaces as %20 rather than '+', as in the URL transfer
            // reply.
            s = URLEncoder.encode(s, "utf-8").replaceAll("[+]", "%20");
            jsonObj.put(DECODE_CONTENT, s);
            // For code 2, the reply also names "base64", the only method this class accepts.
            if (code == CODE_ERROR_METHOD) {
                jsonObj.put(DECODE_METHOD, DECODE_METHOD_BASE64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void onEventAction(WebView webview, String id, String message) {
        super.onEventAction(webview, id, message);
        if (message == null || "".equals(message)) {
            onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
            return;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(message);
                mDecodeContent = jsonObj.optString(DECODE_CONTENT);
                mDecodeMethod = jsonObj.optString(DECODE_METHOD);
            } catch (JSONException e) {
                e.printStackTrace();
                onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
                return;
            }

            if (mDecodeContent == null || "".equals(mDecodeContent)) {
                onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
                return;
            }
        }

        if (mDecodeMethod == null || "".equals(mDecodeMethod)) {
            onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
            return;
        }

        if (DECODE_METHOD_BASE64.equals(mDecodeMethod)) {
            try {
                byte[] content = DESCrypt.decrypt(mDecodeContent);
                String resultString = "";
                if (content != null) {
                    // new String uses the platform default charset. A null result still counts as
                    // success, with empty content.
                    resultString = new String(content);
                }
                onActionCallBack(getResponseJsonObj(resultString,
                        CODE_SUCCESS));
                return;
            } catch (IOException e) {
                 e.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
            // This is reached only when decrypt threw IOException or IllegalArgumentException,
            // because the success path returns above.
            onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
        } else {
            onActionCallBack(getResponseJsonObj(null,
                    CODE_ERROR_METHOD));
        }
    }
}
