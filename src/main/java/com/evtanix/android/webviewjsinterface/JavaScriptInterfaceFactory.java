package com.evtanix.android.webviewjsinterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The names page script may call (filled by CompactWebView's static block), each mapped to the
 * class name of its handler, and the creation of a handler for a name.
 */
public class JavaScriptInterfaceFactory {

    public static final Map<String, String> mJavaScriptInterfaces = new HashMap<String, String>();

    static {
        // The names are put by CompactWebView's static block; loading it here puts them in place
        // for WebViews that are no CompactWebView (MallBrowser) too.
        try {
            Class.forName("com.evtanix.android.component.fenshitab.CompactWebView");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** A new handler for a registered name, or null when the name or its class is unknown. */
    public static BaseJavaScriptInterface create(String name) {
        String className = name == null ? null : mJavaScriptInterfaces.get(name);
        if (className == null) {
            return null;
        }
        try {
            return (BaseJavaScriptInterface) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
