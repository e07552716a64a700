package com.evtanix.optimize;

/** Told the title a browser page reports, with the page url. */
public interface ReceiveTitleListener {
    void onReceiveWebPageTitle(String url, String title);
}
