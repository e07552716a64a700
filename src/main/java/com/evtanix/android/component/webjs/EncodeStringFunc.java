/*
 * Answers a web page's encode request whose encodeContent is a JSON object of keys and values.
 * onEventAction copies the non-empty values into a map. For method "base64", it replaces each
 * value with DESCrypt.encrypt of its bytes and returns them under encodeContent. One
 * getResponseJsonObj overload puts string content for errors, and the other puts an object for
 * success. Code 2 adds encodeMethod "base64". Content is not URL-encoded here.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.util.DESCrypt;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodeStringFunc extends BaseJavaScriptInterface {

    private static final String ENCODE_CONTENT = "encodeContent";

    private static final String ENCODE_METHOD = "encodeMethod";

    private static final String ENCODE_METHOD_BASE64 = "base64";

    private static final String CODE = "code";

    private static final int CODE_SUCCESS = 1;

    private static final int CODE_ERROR = 0;

    private static final int CODE_ERROR_METHOD = 2;

    protected JSONObject getResponseJsonObj(String s, int code) {
        JSONObject jsonObj = new JSONObject();
        if (s == null) {
            s = "";
        }

        try {
            jsonObj.put(CODE, "" + code);
            jsonObj.put(ENCODE_CONTENT, s);
            if (code == CODE_ERROR_METHOD) {
                jsonObj.put(ENCODE_METHOD, ENCODE_METHOD_BASE64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * This overload is used on success, so encodeContent holds a nested JSON object rather than
     * its string form. A null object becomes an empty one.
     */
    protected JSONObject getResponseJsonObj(JSONObject o, int code) {
        JSONObject jsonObj = new JSONObject();
        if (o == null) {
            o = new JSONObject();
        }
        try {
            jsonObj.put(CODE, "" + code);
            jsonObj.put(ENCODE_CONTENT, o);
            if (code == CODE_ERROR_METHOD) {
                jsonObj.put(ENCODE_METHOD, ENCODE_METHOD_BASE64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void onEventAction(WebView webview, String id, String message) {
        super.onEventAction(webview, id, message);

        // mEncodeMethod is a local, so nothing carries over between calls. It stays null if
        // parsing throws, and the check below rejects it.
        String mEncodeMethod = null;

        if (message == null || "".equals(message)) {
            onActionCallBack(getResponseJsonObj("", CODE_ERROR));
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        try {
            JSONObject jsonObj = new JSONObject(message);

            // optJSONObject returns null when encodeContent is missing or is not an object, such
            // as a plain string. That leaves the map empty and leads to code 0.
            JSONObject jsonContent = jsonObj.optJSONObject(ENCODE_CONTENT);

            if (jsonContent != null && jsonContent.keys() != null
                    && jsonContent.keys().hasNext()) {
                for (Iterator<String> it = jsonContent.keys(); it.hasNext();) {
                    String key = it.next();
                    // Values of any JSON type are read in string form, and empty ones are dropped.
                    // So {"a":"","b":"x"} keeps only b.
                    String value = jsonContent.optString(key);
                    if (value != null && !"".equals(value)) {
                        map.put(key, value);
                    }
                }
            }

            mEncodeMethod = jsonObj.optString(ENCODE_METHOD);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Content whose values are all empty is treated like missing content, or a missing method,
        // and gets code 0.
        if (map.isEmpty() || mEncodeMethod == null || "".equals(mEncodeMethod)) {
            onActionCallBack(getResponseJsonObj("", CODE_ERROR));
            return;
        }

        if (ENCODE_METHOD_BASE64.equals(mEncodeMethod)) {
            JSONObject jsonObject = new JSONObject();
            for (Iterator<String> iterator = map.keySet().iterator(); iterator
                    .hasNext();) {
                String key = iterator.next();
                String value = map.get(key);
                try {
                    // getBytes uses the platform default charset. A JSONException here only leaves
                    // that key out of the result object.
                    jsonObject.put(key,
                            DESCrypt.encrypt(value.getBytes()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            onActionCallBack(getResponseJsonObj(jsonObject,
                    CODE_SUCCESS));
        } else {
            onActionCallBack(getResponseJsonObj("",
                    CODE_ERROR_METHOD));
        }
    }
}
