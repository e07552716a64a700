package com.evtanix.optimize;

/** Told when the trade login changes state: the account, an extra text and the state (1 = logged in). */
public interface OnXNLoginStateChangedListener {
    void onStateChanged(String account, String extra, int state);
}
