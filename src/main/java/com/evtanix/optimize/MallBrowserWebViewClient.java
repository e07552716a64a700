/*
 * WebView client for the mall browser that sends some URLs outside the WebView and tracks page
 * loading. shouldOverrideUrlLoading tries jump actions, then tel: links, then special URLs, and
 * leaves the rest to the WebView. onPageStarted clears the browser's page-load flag.
 * onPageFinished, or the chrome client's progress handler, then sets it and fires the bridge's
 * load-finished callback. Load errors switch to an error page and tell the fail listener.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.webkit.WebView;

import com.evtanix.android.component.zheshang.MallBrowser;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.plat.android.ZheshangSecurity.R;

    public class MallBrowserWebViewClient extends BaseWebViewClient implements DialogInterface.OnCancelListener {

        final MallBrowser browser;

        public MallBrowserWebViewClient(MallBrowser browser) {
            super(browser);
            this.browser = browser;
        }

        /**
         * 拨打电话
         *
         * @param context
         * @param url
         */
        public void dialPhoneNumber(Context context, String url) {
            // URLs of six characters or fewer are rejected, so "tel:12" fails while "tel:123" goes
            // on.
            if (context == null || url == null || url.length() <= 6) {
                return;
            }
            // Dropping the four-character "tel:" prefix leaves the number, so "tel:12345 " becomes
            // "12345" after trimming.
            String phoneNumber = url.substring(4).trim();
            if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                // 非电话号码，不处理
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                PackageManager packageManager = context.getPackageManager();
                // The intent is started only when an activity resolves it, which avoids a crash on
                // devices with no dialer.
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 判断是否是拨打电话
         *
         * @param url
         * @return
         */
        public boolean isTelUrl(String url) {
            // Matches "tel:" only as a prefix of the url.
            return url != null && url.startsWith("tel:");
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // History is cleared when the browser's flag asks for it or the URL contains
            // "action=clearhistory"; the flag is reset so one request clears history only once.
            if (MallBrowser.isClearHistoryFlag(browser) || (url != null && url.indexOf("action=clearhistory") >= 0)) {
                MallBrowser.setClearHistoryFlag(browser, false);
                view.clearHistory();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (MallBrowser.getLoadListener(browser) != null) {
                MallBrowser.getLoadListener(browser).onLoadFinished(null);
            }
            // The flag limits the bridge callback to one call per page load, and the chrome
            // client's progress handler shares it.
            if (!MallBrowser.isPageLoadFlag(browser)) {
                MallBrowser.setPageLoadFlag(browser, true);
                WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
            }
            browser.dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The waiting dialog appears only for a visible WebView, and this client is passed to
            // it as the cancel listener.
            if (view.isShown()) {
                try {
                    AppInfo appInfo = AccountManager.getInstance().getAppInfo();
                    String waitingTitle = browser.getContext().getResources().getString(R.string.waiting_dialog_title);
                    String waitingNotice = browser.getContext().getResources().getString(R.string.waiting_dialog_notice);
                    if (appInfo != null) {
                        appInfo.showWaitingDialog(this, waitingTitle, waitingNotice);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                MallBrowser.setFirstLoad(browser, false);
            }
            MallBrowser.setPageLoadFlag(browser, false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The range -1 to -15 covers WebViewClient's ERROR_ constants; any other code leaves
            // the page as it is.
            if (errorCode >= -15 && errorCode <= -1) {
                String loadUrl = browser.getResources().getString(
                        R.string.webview_requesterror_url);
                // The failing page is replaced by the error page URL from resources before the
                // fail listener is told.
                browser.loadUrl(loadUrl);
                if (MallBrowser.getFailListener(browser) != null) {
                    MallBrowser.getFailListener(browser).onPageLoadFail();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Jump actions go to an external VIEW intent with the URL the browser rewrites, and
            // the method returns true so the WebView stays on the current page.
            if (browser.isJumpAction(url)) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(browser.handleJumpAction(url)));
                browser.getContext().startActivity(intent);
                return true;
            }

            if (isTelUrl(url)) {
                dialPhoneNumber(browser.getContext(), url);
                return true;
            }

            if (SpecialUrlHandler.canHandle(url)) {
                SpecialUrlHandler.handle(url);
                return true;
            }

            return false;
        }
    }
