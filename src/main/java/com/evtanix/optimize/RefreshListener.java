package com.evtanix.optimize;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Told when the user pulls a pull-to-refresh view down far enough to refresh it.
 */
public interface RefreshListener<V extends View> {

    void onRefresh(PullToRefreshBase<V> refreshView);
}
