package com.evtanix.optimize;

/** Told when back is pressed in a browser that has no page left to go back to. */
public interface BackStackClearListener {
    void onBackStackClear();
}
