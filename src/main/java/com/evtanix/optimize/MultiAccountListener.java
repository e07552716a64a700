package com.evtanix.optimize;

/** The trading tab hears through this when a further account logs in beside the current one. */
public interface MultiAccountListener {
    boolean onMultiAccountLogin();

    void afterMultiAccountLogin();

    /** A switch to another account: true when the listener handles it itself. */
    boolean onSwitchAccount();
}
