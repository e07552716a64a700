package com.evtanix.optimize;

/**
 * A session that tells its listeners (AccountSessionListener.upload) when the app leaves the foreground.
 */
public interface AccountSession extends Session {

    void registerListener(AccountSessionListener listener);
}
