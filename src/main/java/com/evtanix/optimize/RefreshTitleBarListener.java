package com.evtanix.optimize;

/** Asked to rebuild the title bar when a browser page changes. */
public interface RefreshTitleBarListener {
    void refreshTitleBar();
}
