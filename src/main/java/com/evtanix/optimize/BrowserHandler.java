/*
 * Runs a Browser's url messages on the main looper, so a message sent from any thread reaches the
 * view on its UI thread. A message whose obj is not a String is dropped.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.Browser;

/** A Browser's main-thread handler: REDIRECT_WHAT loads the url in obj, REDIRECT_COUNT_WHAT records it. */
public class BrowserHandler extends Handler {
    private final Browser browser;

    public BrowserHandler(Browser browser) {
        super(Looper.getMainLooper());
        this.browser = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof String)) {
            return;
        }
        if (msg.what == Browser.REDIRECT_WHAT) {
            browser.loadUrl((String) msg.obj);
        } else if (msg.what == Browser.REDIRECT_COUNT_WHAT) {
            // arg1 becomes countUrl's first argument, the slot BrowserWebViewClient fills with 0
            // on page start and 1 on page finish.
            browser.countUrl(msg.arg1, (String) msg.obj);
        }
    }
}
