package com.evtanix.optimize;

import com.evtanix.android.component.Browser;

/** The Browser client below SDK 8, which has no SSL error callback; otherwise the same. */
public class LegacyWebViewClient extends BrowserWebViewClient {
    public LegacyWebViewClient(Browser browser) {
        super(browser);
    }
}
