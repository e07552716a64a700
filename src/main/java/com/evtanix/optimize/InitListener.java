/*
 * Callback that AccountSyncClient calls at most once, after its sync reply has been handled.
 */
package com.evtanix.optimize;

public interface InitListener {
    void initSuccess();
}
