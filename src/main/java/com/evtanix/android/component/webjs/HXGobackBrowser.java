/*
 * Handles a page's back request according to the "type" field. "component" sends the host to page
 * 50. "webpage" goes back in the web view's history, or makes the same page jump when there is
 * none. Both are acted on only when the host activity is Hexin in page state 6. Any other case,
 * including bad JSON, is answered with -1. The page jump goes from a post on the web view to a
 * main-looper handler, and the handler checks the host and state again before it calls gotoPage.
 */
package com.evtanix.android.component.webjs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.Hexin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理网页发起的返回请求
 */
public class HXGobackBrowser extends BaseJavaScriptInterface{
	/**
     * 页面请求的组建类型
     */
    private static final String TYPE = "type";
    /**
     * 页面请求网页相关的js
     */
    private static final String WEBPAGE = "webpage";
	/**
     * 请求页面当前webView获取类型
     */
    private static final String COMPONENT = "component";
    /**
     * 错误编码
     */
    private static final int RESPONSE_VALUE_ERROR = -1;
    /**
     * 正确编码
     */
    private static final int RESPONSE_VALUE_OK = 0;
    /**
     * 返回码字段
     * */
    private static final String RESPONSE_CODE = "responsecode";
    /**
     * 返回错误说明字段
     */
    private static final String RESPONSE_MSG = "responsemsg";
    /**
     * 请求成功返回说明
     */
    private static final String RESPONSE_MSG_OK = "请求成功";
    /**
     * 请求失败返回信息
     */
    private static final String RESPONSE_MSG_ERROR = "请求失败";
    /**
     * 用于跳至首页
     */
    private static final int HANDLER_COMPONENT_WHAT = 1;
    /**
     * 设置handler
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // The host and page state are checked again here because they may have changed between the
        // post and the handling.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_COMPONENT_WHAT: {
                    AppInfo appInfo = MiddlewareProxy.getActivityHost();
                    if (appInfo != null) {
                        Activity activity = appInfo.getActivity();
                        if (activity instanceof Hexin && ((Hexin) activity).getPageState() == 6) {
                            ((Hexin) activity).gotoPage(50);
                        }
                    }
                }
            }
        }
    };

    /**
     * 重写父类 onEventAction
     *
     * @param action  前缀
     * @param message 请求
     */
    @Override
    public void onEventAction(WebView p_webview, String action, String message) {
        // Both overloads pass the web view and message to dealBackEvent; this one also logs the
        // message.
        super.onEventAction(p_webview, action, message);
        Logger.log("HXGobackBrowser","onEventAction message=" + message);
        dealBackEvent(p_webview, message);
    }

    @Override
    public void onEventAction(WebView p_webview, String action, String p2, String message) {
        // The extra p2 argument is passed only to the superclass.
        super.onEventAction(p_webview, action, p2, message);
        dealBackEvent(p_webview, message);
    }

    /**
     * 数据回调
     *
     * @param responseCode 状态值
     * @param responseMsg  错误说明
     */
    private void callBack(int responseCode, String responseMsg) {
        // Sends {"responsecode":code,"responsemsg":msg} to the page; if put throws, nothing is
        // sent.
        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put(RESPONSE_CODE, responseCode);
            responseObj.put(RESPONSE_MSG, responseMsg);
            onActionCallBack(responseObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dealBackEvent(WebView p_webView, String message) {
        // A null web view or message skips to the error reply at the end.
        if (p_webView != null && message != null) {
            try {
                JSONObject messageObj = new JSONObject(message);
                // getString throws when "type" is absent, which ends in the error reply.
                String type = messageObj.getString(TYPE);

                AppInfo activityHost = MiddlewareProxy.getActivityHost();
                if (activityHost != null) {
                    Activity activity = activityHost.getActivity();
                    // Only a Hexin host in page state 6 is served; any other host falls through to
                    // -1.
                    if (activity != null && activity instanceof Hexin && ((Hexin) activity).getPageState() == 6) {
                        if (COMPONENT.equals(type)) {
                            // OK is sent before the jump actually happens, and the return skips
                            // the error reply below.
                            callBack(RESPONSE_VALUE_OK, RESPONSE_MSG_OK);
                            // The message goes to the handler from a post on the web view, not
                            // directly from this call.
                            p_webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(HANDLER_COMPONENT_WHAT);
                                }
                            });
                            return;
                        } else if (WEBPAGE.equals(type)) {
                            callBack(RESPONSE_VALUE_OK, RESPONSE_MSG_OK);
                            // With history the web view goes back; without it the page jump is
                            // used instead.
                            if (p_webView.canGoBack()) {
                                p_webView.goBack();
                            } else {
                                p_webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(HANDLER_COMPONENT_WHAT);
                                    }
                                });
                            }
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for an unknown type, the wrong host or page state, a null argument, or a JSON
        // error.
        callBack(RESPONSE_VALUE_ERROR, RESPONSE_MSG_ERROR);
    }
}
