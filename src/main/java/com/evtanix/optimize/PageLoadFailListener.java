/*
 * Callback told when a web page fails to load, as the mall browser client does on load errors.
 */
package com.evtanix.optimize;

public interface PageLoadFailListener {
    void onPageLoadFail();
}
