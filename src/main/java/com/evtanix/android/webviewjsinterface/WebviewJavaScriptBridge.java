package com.evtanix.android.webviewjsinterface;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Exposes every name of JavaScriptInterfaceFactory to a WebView's script as an object with
 * onEventAction(callbackId, message) and onEventAction(callbackId, param, message). A call is
 * handed, on the main thread, to that WebView's handler for the name, created at the first call.
 */
public class WebviewJavaScriptBridge {

    private static final WebviewJavaScriptBridge INSTANCE = new WebviewJavaScriptBridge();

    /** Calls go to the main thread; a WebView's own queue would hold them while it is detached. */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<WebView, Map<String, BaseJavaScriptInterface>> handlers =
            new WeakHashMap<WebView, Map<String, BaseJavaScriptInterface>>();

    public static WebviewJavaScriptBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void addJavascriptInterface(WebView webView) {
        if (webView == null || handlers.containsKey(webView)) {
            return;
        }
        handlers.put(webView, new HashMap<String, BaseJavaScriptInterface>());
        for (String name : JavaScriptInterfaceFactory.mJavaScriptInterfaces.keySet()) {
            webView.addJavascriptInterface(new Entry(this, webView, name), name);
        }
    }

    /** A WebView shown again after its page was removed gets its names back. */
    public void onWebviewShow(WebView webView) {
        addJavascriptInterface(webView);
    }

    /** Called once a browser's first page has loaded; the names are already in place then. */
    public void onWebviewPageLoadFinish() {
    }

    public void onWebviewPageRemove(WebView webView) {
        Map<String, BaseJavaScriptInterface> removed;
        synchronized (this) {
            removed = handlers.remove(webView);
        }
        if (removed == null) {
            return;
        }
        for (String name : JavaScriptInterfaceFactory.mJavaScriptInterfaces.keySet()) {
            webView.removeJavascriptInterface(name);
        }
        for (BaseJavaScriptInterface handler : removed.values()) {
            handler.onInterfaceRemoved();
        }
    }

    synchronized BaseJavaScriptInterface getHandler(WebView webView, String name) {
        Map<String, BaseJavaScriptInterface> map = handlers.get(webView);
        if (map == null) {
            return null;
        }
        BaseJavaScriptInterface handler = map.get(name);
        if (handler == null) {
            handler = JavaScriptInterfaceFactory.create(name);
            if (handler != null) {
                map.put(name, handler);
            }
        }
        return handler;
    }

    /** The object script sees under one name. */
    public static class Entry {
        private final WebviewJavaScriptBridge bridge;
        private final WebView webView;
        private final String name;

        Entry(WebviewJavaScriptBridge bridge, WebView webView, String name) {
            this.bridge = bridge;
            this.webView = webView;
            this.name = name;
        }

        @JavascriptInterface
        public void onEventAction(final String callbackId, final String message) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    BaseJavaScriptInterface handler = bridge.getHandler(webView, name);
                    if (handler != null) {
                        handler.onEventAction(webView, callbackId, message);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onEventAction(final String callbackId, final String param, final String message) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    BaseJavaScriptInterface handler = bridge.getHandler(webView, name);
                    if (handler != null) {
                        handler.onEventAction(webView, callbackId, param, message);
                    }
                }
            });
        }
    }
}
