package com.evtanix.optimize;

/** Told the new user-info cookie after a browser reloaded for it. */
public interface CookieUpdatedListener {
    void notityUserInfoCookieUpdate(String cookie);
}
