package com.evtanix.optimize;

/** Told the title of the page a browser shows, for a custom title view. */
public interface SynchCustomTitleViewListener {
    void updateCustomTitleView(String title);
}
