package com.evtanix.optimize;

/** Told the title of each page a browser loads. */
public interface PageTitleLoadListener {
    void onPageTitleLoaded(String title);
}
