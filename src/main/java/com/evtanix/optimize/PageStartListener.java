package com.evtanix.optimize;

/** Told when a browser starts loading a page. */
public interface PageStartListener {
    void onPageStart();
}
