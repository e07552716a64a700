/*
 * Callback that BaseSession.setSessionStatus and ConnectTimeoutTask fire with the session and its
 * new status code.
 */
package com.evtanix.optimize;

public interface StatusListener {
    void onStatusChanged(BaseSession session, int status);
}
