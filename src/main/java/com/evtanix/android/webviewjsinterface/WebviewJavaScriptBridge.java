package com.evtanix.android.webviewjsinterface;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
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

    /** Each WebView's handlers, held weakly: its own script objects hold them, and they hold it. */
    private final Map<WebView, WeakReference<Map<String, BaseJavaScriptInterface>>> handlers =
            new WeakHashMap<WebView, WeakReference<Map<String, BaseJavaScriptInterface>>>();

    public static WebviewJavaScriptBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void addJavascriptInterface(WebView webView) {
        if (webView == null || handlers.containsKey(webView)) {
            return;
        }
        Map<String, BaseJavaScriptInterface> map = new HashMap<String, BaseJavaScriptInterface>();
        handlers.put(webView, new WeakReference<Map<String, BaseJavaScriptInterface>>(map));
        for (String name : JavaScriptInterfaceFactory.mJavaScriptInterfaces.keySet()) {
            webView.addJavascriptInterface(new Entry(this, webView, name, map), name);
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
            removed = handlers.containsKey(webView) ? handlers.remove(webView).get() : null;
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
        Map<String, BaseJavaScriptInterface> map = handlers.containsKey(webView) ? handlers.get(webView).get() : null;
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
        /** Keeps the WebView's handlers for as long as the WebView holds this object. */
        private final Map<String, BaseJavaScriptInterface> handlers;

        Entry(WebviewJavaScriptBridge bridge, WebView webView, String name,
                Map<String, BaseJavaScriptInterface> handlers) {
            this.bridge = bridge;
            this.webView = webView;
            this.name = name;
            this.handlers = handlers;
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
