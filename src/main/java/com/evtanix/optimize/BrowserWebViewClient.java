/*
 * Follows each load of one Browser from start to finish. A start is counted with 0 and may show
 * the bar and the url, each url to be loaded is decided by the browser's PageRequester, and a
 * finish is counted with 1, hides the bar, sets up the bridge, runs pending page callbacks and
 * refreshes the title bar. Errors go to the browser's error listener, or else the app's error page
 * is shown.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A Browser's WebViewClient: records the url history, shows the progress, hands page commands
 * ("action=" urls, see PageRequester) to Browser.onJsCall and tells the Browser's listeners.
 */
public class BrowserWebViewClient extends BaseWebViewClient implements JsEventListener {
    final Browser browser;

    public BrowserWebViewClient(Browser browser) {
        super(browser);
        this.browser = browser;
    }

    @Override
    public void handleEvent(String name, String[] args, Context context) {
        browser.onJsCall(name, args, context);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        browser.countUrl(0, url);
        // The bar shows only when the browser wants one and the view is on screen.
        if (browser.isNeedShowProgressbar && view.isShown()) {
            browser.showProgressBar();
        }
        if (Browser.getPageStartListener(browser) != null) {
            Browser.getPageStartListener(browser).onPageStart();
        }
        Browser.updateUrlViewFor(browser, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = browser.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Whether the load is taken over is decided wholly by PageRequester; returning true keeps
        // the WebView from loading the url itself.
        return browser.urlHelper.handleUrlLoading(view, url, context, this, activity, browser.handler, true);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        browser.urlHelper.handleResourceLoading(view, browser.getContext(), url, this);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browser.countUrl(1, url);
        browser.dismissProgressBar();
        browser.initBridge();
        PageRequester requester = browser.urlHelper;
        // Each pending callback is cleared before it is called with 1, so a later page finish
        // never calls it twice.
        if (requester.isCallbackPending()) {
            requester.setCallbackPending(false);
            view.loadUrl("javascript:" + requester.getCallbackName() + "(1)");
        }
        if (requester.isExtraCallbackPending()) {
            requester.setExtraCallbackPending(false);
            view.loadUrl("javascript:" + requester.getExtraCallbackName() + "(1)");
        }
        // The close button on the title bar appears only while the history can go back.
        Browser.setShowCloseOnTitleBar(browser, view.canGoBack());
        if (Browser.getRefreshTitleBarListener(browser) != null) {
            Browser.getRefreshTitleBarListener(browser).refreshTitleBar();
        }
        if (browser.loadFinishedListener != null) {
            browser.loadFinishedListener.onLoadFinished(url);
        }
        // A Browser that is itself a WebPageLoadListener also gets the page title and url.
        if (browser instanceof WebPageLoadListener) {
            ((WebPageLoadListener) browser).onLoadFinished(view.getTitle(), url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        browser.dismissProgressBar();
        // A set error listener takes every error. Without one, only the WebViewClient error codes
        // from -1 to -15 (for example -2, host lookup) load the app's error page.
        if (browser.failedToLoadUrlListener != null) {
            browser.failedToLoadUrlListener.onFailedToLoadUrl(errorCode, description, failingUrl);
        } else if (errorCode >= -15 && errorCode <= -1) {
            view.loadUrl(view.getResources().getString(R.string.webview_requesterror_url));
        }
    }
}
