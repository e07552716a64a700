package com.evtanix.optimize;

/** Told when the trade account changes (login or logout); script is a page script to run, or null. */
public interface AccountListener {

    void notifyAccountChanged(String script, boolean loggedIn);
}
