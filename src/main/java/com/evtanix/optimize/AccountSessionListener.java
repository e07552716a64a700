package com.evtanix.optimize;

/**
 * Registered with the account session: told when the app leaves the foreground, so data kept for later goes out
 * (BuriedPointManager uploads its records).
 */
public interface AccountSessionListener {

    void upload();
}
