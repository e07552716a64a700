package com.evtanix.optimize;

import android.webkit.CookieManager;

/** Clears what web pages keep: its cookies (the "docookie" page command). */
public class WebCacheManager {
    private static final WebCacheManager INSTANCE = new WebCacheManager();

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
