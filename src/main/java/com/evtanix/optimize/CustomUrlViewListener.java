package com.evtanix.optimize;

/** Told the url of the page a browser shows, for a custom view of it. */
public interface CustomUrlViewListener {
    void updateCustomUrlView(String url);
}
