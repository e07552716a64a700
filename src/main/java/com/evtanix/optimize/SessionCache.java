package com.evtanix.optimize;

import android.webkit.CookieManager;

/** The web session the trade login cookie opened; cleared when the cookie url changes. */
public class SessionCache {
    private static final SessionCache INSTANCE = new SessionCache();

    public static SessionCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        CookieManager.getInstance().removeSessionCookies(null);
    }
}
