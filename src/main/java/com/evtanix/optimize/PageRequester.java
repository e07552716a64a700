package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import java.net.URLDecoder;

/**
 * The url side of the in-app web pages. A page sends a command by loading a url holding
 * "action=NAME[^arg...]" (optionally "&callback=FN", a script function called with 1 once the next
 * page has loaded); such a url is handed to a JsEventListener instead of being loaded. Network urls
 * get the app's parameters appended, and web pages open in WebViewActivity.
 */
public class PageRequester {
    private static final String ACTION = "action=";
    private static final String CALLBACK = "callback=";

    private String callbackName;
    private boolean callbackPending;
    private String extraCallbackName;
    private boolean extraCallbackPending;

    public boolean isLoadableUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isValidJumpUrl(String url) {
        return URLUtil.isNetworkUrl(url) || (url != null && url.indexOf(ACTION) >= 0);
    }

    public String resolveUrl(String url) {
        return appendUrlParams(url);
    }

    /** url with the app's parameters (RequestDispatcher.buildUrlParams) appended. */
    public String appendUrlParams(String url) {
        if (url == null) {
            return null;
        }
        StringBuffer params = RequestDispatcher.buildUrlParams();
        if (params == null || params.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
    }

    /** Opens url in WebViewActivity; the other arguments are not used. */
    public void openWebPage(String tag, String url, String postData, String cookie, Activity activity,
                            Object extra, boolean appendParams, String title) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.evtanix.plat.android.WebViewActivity");
        intent.putExtra("param", appendParams && isLoadableUrl(url) ? appendUrlParams(url) : url);
        activity.startActivity(intent);
    }

    /** openWebPage under the names the home and quote pages call it by. */
    public void requestPage(String tag, String url, String postData, String cookie, Activity activity,
                            Object extra, boolean appendParams, String title) {
        openWebPage(tag, url, postData, cookie, activity, extra, appendParams, title);
    }

    public void gotoPage(String tag, String url, String postData, String cookie, Activity activity,
                         Object extra, boolean appendParams, String title) {
        openWebPage(tag, url, postData, cookie, activity, extra, appendParams, title);
    }

    public void sendPageRequest(String tag, String url, String postData, String cookie, Activity activity,
                                Object extra, boolean appendParams, String title) {
        openWebPage(tag, url, postData, cookie, activity, extra, appendParams, title);
    }

    /** Lets the system open a file the page links to. */
    public void startDownload(String url, String name, String mimeType, Context context) {
        if (context == null || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when url is a page command, which then goes to listener (with context) instead of
     * being loaded; a "callback=" in it is remembered for the next finished load.
     */
    public boolean handleUrlLoading(WebView view, String url, Context context, JsEventListener listener,
                                    Activity activity, Handler handler, boolean trackCallback) {
        String[] command = parseCommand(url);
        if (command == null) {
            return false;
        }
        if (trackCallback) {
            String callback = parseCallback(url);
            if (callback != null) {
                if (callbackPending) {
                    extraCallbackName = callback;
                    extraCallbackPending = true;
                } else {
                    callbackName = callback;
                    callbackPending = true;
                }
            }
        }
        dispatch(command, context != null ? context : activity, listener);
        return true;
    }

    /** A page command requested as a resource (e.g. an image url) is handed on the same way. */
    public void handleResourceLoading(WebView view, Context context, String url, JsEventListener listener) {
        String[] command = parseCommand(url);
        if (command != null) {
            dispatch(command, context, listener);
        }
    }

    private void dispatch(String[] command, Context context, JsEventListener listener) {
        if (listener == null) {
            return;
        }
        String[] args = new String[command.length - 1];
        System.arraycopy(command, 1, args, 0, args.length);
        listener.handleEvent(command[0], args, context);
    }

    /** {name, args...} of an "action=" url, or null. */
    static String[] parseCommand(String url) {
        int at = url == null ? -1 : url.indexOf(ACTION);
        if (at < 0) {
            return null;
        }
        String value = url.substring(at + ACTION.length());
        int end = value.indexOf('&');
        if (end >= 0) {
            value = value.substring(0, end);
        }
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value.length() == 0 ? null : value.split("\\^", -1);
    }

    private static String parseCallback(String url) {
        int at = url.indexOf(CALLBACK);
        if (at < 0) {
            return null;
        }
        String value = url.substring(at + CALLBACK.length());
        int end = value.indexOf('&');
        String name = end >= 0 ? value.substring(0, end) : value;
        // It is run as the name of a script function: anything but a (dotted) name is no callback.
        return BaseJavaScriptInterface.isFunctionName(name) ? name : null;
    }

    public boolean isCallbackPending() {
        return callbackPending;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackPending(boolean pending) {
        callbackPending = pending;
    }

    public boolean isExtraCallbackPending() {
        return extraCallbackPending;
    }

    public String getExtraCallbackName() {
        return extraCallbackName;
    }

    public void setExtraCallbackPending(boolean pending) {
        extraCallbackPending = pending;
    }
}
