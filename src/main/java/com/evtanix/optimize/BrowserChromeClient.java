/*
 * A WebChromeClient bound to one Browser: each new page title goes, with the page's current url,
 * to the title listener, then to the page-title listener and the browser's title view. A progress
 * of 100 or more hides the progress bar.
 */
package com.evtanix.optimize;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;

/** Hands a Browser page's title and load progress to the Browser's listeners. */
public class BrowserChromeClient extends WebChromeClient {
    private final Browser browser;

    public BrowserChromeClient(Browser browser) {
        this.browser = browser;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (browser.receiveTitleListener != null) {
            browser.receiveTitleListener.onReceiveWebPageTitle(view.getUrl(), title);
        }
        if (Browser.getPageTitleLoadListener(browser) != null) {
            Browser.getPageTitleLoadListener(browser).onPageTitleLoaded(title);
        }
        Browser.updateTitleViewFor(browser, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Lower values leave the bar as onPageStarted showed it, so the bar stays up until the
        // load ends.
        if (newProgress >= 100) {
            browser.dismissProgressBar();
        }
    }
}
