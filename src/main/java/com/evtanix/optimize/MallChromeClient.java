/*
 * Chrome client for the mall browser that shows JavaScript alerts as native dialogs, tracks load
 * progress and raises the app cache quota.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.evtanix.android.component.zheshang.MallBrowser;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class MallChromeClient extends BaseWebChromeClient {

    final MallBrowser browser;

    public MallChromeClient(MallBrowser browser) {
        super(browser);
        this.browser = browser;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // The dialog cannot be cancelled, so the OK button is the only way to confirm the
        // JsResult; returning true tells the WebView the alert is handled.
        AlertDialog.Builder builder = new AlertDialog.Builder(browser.getContext());
        builder.setTitle(R.string.revise_notice)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok,
                               new JsAlertConfirmListener(this, result))
            .setCancelable(false).create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only loads after the first count here: once progress passes 10, the bar is hidden and
        // the bridge callback fires unless the flag already marks this load as finished.
        if (!MallBrowser.isFirstLoad(browser)
                && newProgress > 10) {
            browser.dismissProgressBar();
            if (!MallBrowser.isPageLoadFlag(browser)) {
                MallBrowser.setPageLoadFlag(browser, true);
                WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
            }
        }

    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        // The quota is set to twice the space needed, so a request for 5 MB grants 10 MB.
        quotaUpdater.updateQuota(spaceNeeded * 2L);
    }
}
