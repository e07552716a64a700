/*
 * Drives WebViewActivity through the page load cycle. onPageStarted shows a waiting dialog for
 * visible views and marks the page not loaded. URL and resource loads go through a PageRequester,
 * which also keeps pending JavaScript callback names. onPageFinished clears history after a
 * pending reload, runs those callbacks and posts handler messages that show or hide the title bar
 * or remove the JavaScript interface. JavaScript events arriving through handleEvent are
 * dispatched to the activity.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * WebViewActivity 的 WebViewClient
 */
public class WebViewClientImpl extends BaseWebViewClient implements JsEventListener {

    final WebViewActivity activity;
    //页面请求处理类，页面载入后执行其登记的 js 回调方法
    private PageRequester pageRequester = new PageRequester();

    public WebViewClientImpl(WebViewActivity activity, WebViewEx webViewEx) {
        super(webViewEx);
        this.activity = activity;
    }

    /**
     * 将 js 事件交给 WebViewActivity 处理
     *
     * @param name js方法
     * @param args js方法参数
     */
    @Override
    public void handleEvent(String name, String[] args, Context context) {
        WebViewActivity.dispatchJsCommand(activity, name, args, context);
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        Logger.d("WebViewActivity", "onPageStarted url=" + url);
        super.onPageStarted(view, url, favicon);
        // countUrl gets 0 here and 1 at the end of onPageFinished for the same url.
        WebViewActivity.getWebView(activity).countUrl(0, url);
        // Pages loading in a hidden view get no waiting dialog and leave the first-load flag
        // untouched.
        if (view.isShown()) {
            try {
                String title = activity.getResources().getString(
                        R.string.waiting_dialog_title);
                String body = activity.getResources().getString(
                        R.string.waiting_dialog_notice);
                WebViewActivity.showProgressDialog(activity, title, body);
                WebViewActivity.setFirstLoad(activity, false);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            // The call is repeated after the catch so the first-load flag is cleared even when the
            // resource lookup or showProgressDialog threw NullPointerException.
            WebViewActivity.setFirstLoad(activity, false);

        }
        // The page-loaded flag is reset on every start, whether the view is shown or not.
        WebViewActivity.setPageLoaded(activity, false);
    }

    /*
     * 处理页面内的 url 加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Logger.d("WebViewActivity", "shouldOverrideUrlLoading url=" + url);

        // The PageRequester decides: true stops the WebView from loading url itself, and false
        // lets it proceed.
        return pageRequester.handleUrlLoading(view, url, activity, this, activity, activity.handler, true);
    }


    @Override
    public void onLoadResource(WebView view, final String url) {
        Logger.d("WebViewActivity", "onLoadResource url=" + url);
        super.onLoadResource(view, url);
        // URLs that handleExitUrl consumes are not passed to the PageRequester.
        if (!activity.handleExitUrl(url)) {
            pageRequester.handleResourceLoading(view, activity, url, this);
        }
    }

    /**
     * 页面载入完成后执行已登记的 js 回调，并根据 url 显示或隐藏标题栏
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.d("WebViewActivity",
                "WebViewActivity_onPageFinished,url=" + url
                        + ",isonPageFinishedClearHistory="
                        + WebViewActivity.isReloadPending(activity));
        super.onPageFinished(view, url);
        activity.sendRefreshMessage();
        // A reload set up on an earlier finish ends here: history is cleared so Back cannot return
        // to the pages before it.
        if (WebViewActivity.isReloadPending(activity)) {
            WebViewActivity.setReloadPending(activity, false);
            WebViewActivity.getWebView(activity).clearHistory();
        }
        activity.onPageLoadFinish();

        // The match ignores case. For example, when the cookie page finishes, a load of the
        // initial URL is queued, and when that load finishes the block above clears history.
        if (url.equalsIgnoreCase(WebViewActivity.getCurrentCookieUrl(activity))) {
            WebViewActivity.setReloadPending(activity, true);
            activity.loadUrl(WebViewActivity.getInitialUrl(activity));
        }
        // Each pending callback is invoked once as name(1) on the next finished page, then its
        // flag is cleared so later loads do not repeat it.
        if (pageRequester.isCallbackPending()) {
            WebViewActivity.getWebView(activity).loadUrl(
                    "javascript:" + pageRequester.getCallbackName() + "(1)");
            pageRequester.setCallbackPending(false);
        }
        if (pageRequester.isExtraCallbackPending()) {
            WebViewActivity.getWebView(activity).loadUrl("javascript:" + pageRequester.getExtraCallbackName() + "(1)");
            pageRequester.setExtraCallbackPending(false);
        }

        // Exactly one branch runs. Trusted URLs hide the title bar (21). A isMoniStockUrl match or
        // the extend flag hides it and removes the JavaScript interface (21, then 19). Anything
        // else shows it (20). Messages are queued on activity.handler, so these changes happen
        // after this method returns.
        if (activity.isTrustedUrl(url)) {
            // 隐藏标题栏
            Message msg = activity.handler
                    .obtainMessage(21);
            msg.sendToTarget();
        } else if (activity.isMoniStockUrl(url)
                || WebViewActivity.isExtendFlag(activity)) {
            // 隐藏标题栏并移除 js 接口
            Message msg = activity.handler
                    .obtainMessage(21);
            msg.sendToTarget();
            Message removeJsMsg = activity.handler
                    .obtainMessage(19);
            removeJsMsg.sendToTarget();
        } else {
            // 显示标题栏
            Message msg = activity.handler
                    .obtainMessage(20);
            msg.sendToTarget();
        }


        WebViewActivity.getWebView(activity).countUrl(1, url);

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Only codes -1 through -15 lead to the error page, for example -2; a code outside that
        // range, such as -16, is ignored.
        if (errorCode >= -15
                && errorCode <= -1) {// 仅仅对-1到-15做处理
            String errorMsg = "WebViewActivity_onReceivedError:errorCode="
                    + errorCode + "," + failingUrl;
            Logger.error("WebViewActivity", errorMsg);
            String webviewErrorUrl = activity.getResources()
                    .getString(R.string.webview_requesterror_url);
            String url = webviewErrorUrl;
            // The error page URL comes from a string resource, so the failing page is replaced in
            // the same WebView.
            WebViewActivity.getWebView(activity).loadUrl(url);
        }

    }

}
