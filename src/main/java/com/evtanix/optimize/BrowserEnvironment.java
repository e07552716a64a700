package com.evtanix.optimize;

import android.content.Context;
import android.webkit.CookieManager;

/** Sets up what every in-app web page needs: cookies are accepted (the trade login cookie). */
public final class BrowserEnvironment {
    private BrowserEnvironment() {
    }

    public static void init(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
