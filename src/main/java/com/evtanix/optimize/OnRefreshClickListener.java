package com.evtanix.optimize;

/** Told when the title bar's refresh button is pressed. */
public interface OnRefreshClickListener {
    void onRefresh();
}
