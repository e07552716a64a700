/*
 * Supplies PullToRefreshBase with a ListView that carries the id android.R.id.list; the mode
 * starts as pulling from the start.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evtanix.optimize.PullModes;

/**
 * Stand-in (see PullToRefreshBase): the app's copy refreshes a ListView; the mode and the indicator are kept only.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private PullModes mode = PullModes.PULL_FROM_START;
    private boolean showIndicator = true;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    public void setMode(PullModes mode) {
        this.mode = mode;
    }

    public PullModes getMode() {
        return mode;
    }

    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
    }
}
