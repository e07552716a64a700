package com.evtanix.optimize;

/** Told when a browser has finished loading a page. */
public interface LoadFinishedListener {
    void onLoadFinished(String url);
}
