package com.evtanix.optimize;

/** Told when a browser page fails to load. */
public interface FailedToLoadUrlListener {
    void onFailedToLoadUrl(int errorCode, String description, String failingUrl);
}
