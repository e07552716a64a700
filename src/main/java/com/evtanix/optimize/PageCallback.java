package com.evtanix.optimize;

/** Set on the current page (e.g. a soft keyboard) to take the back key before the page goes back. */
public interface PageCallback {

    /** @return true when the back key was used up. */
    boolean onBackKey();
}
