package com.evtanix.optimize;

/** The trading tab hears through this when a further account logs in beside the current one. */
public interface MultiAccountListener {
    boolean onMultiAccountLogin();

    void afterMultiAccountLogin();
}
