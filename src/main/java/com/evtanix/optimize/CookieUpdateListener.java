package com.evtanix.optimize;

/** Told when the trade login cookie was written, with the cookie url. */
public interface CookieUpdateListener {
    void cookieUpdated(boolean updated, String cookie);
}
