package com.evtanix.android.webviewjsinterface;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A handler for one name page script calls through WebviewJavaScriptBridge. The bridge calls
 * onEventAction on the main thread with the calling WebView, the name of the page's callback
 * function and the message; onActionCallBack answers that callback in the same WebView.
 */
public abstract class BaseJavaScriptInterface {

    protected WebView mWebView;
    protected String mCallbackId;

    public void onEventAction(WebView webView, String callbackId, String message) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /** The form with one more parameter (e.g. a host or a page id) before the message. */
    public void onEventAction(WebView webView, String callbackId, String param, String message) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /** Calls the page's callback with obj: a JSONObject as an object, anything else as a string. */
    public void onActionCallBack(Object obj) {
        onActionCallBack(mCallbackId, obj);
    }

    /** A page's callback is run as script: only a (dotted) function name is one. */
    public static boolean isFunctionName(String name) {
        return name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /** The same for one call's callback, where later calls may have come before its answer. */
    public void onActionCallBack(String callbackId, Object obj) {
        final WebView webView = mWebView;
        if (webView == null || callbackId == null || callbackId.length() == 0 || obj == null) {
            return;
        }
        if (!isFunctionName(callbackId)) {
            return;
        }
        String arg = obj instanceof JSONObject ? obj.toString() : JSONObject.quote(obj.toString());
        final String script = "javascript:" + (callbackId + "(" + arg + ")").replace("%", "%25");
        WebviewJavaScriptBridge.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView == webView) { // its page was not left while the answer was on its way
                    webView.loadUrl(script);
                }
            }
        });
    }

    /** The callback that the page named in its last call. */
    public String getCallbackId() {
        return mCallbackId;
    }

    /** The page that owned this handler is gone. */
    public void onInterfaceRemoved() {
        mWebView = null;
    }
}
