/*
 * Supplies PullToRefreshBase with a FirstpageVerticalScroller built from the context alone,
 * without the layout's attributes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.firstpage.FirstpageVerticalScroller;

/**
 * Stand-in (see PullToRefreshBase): the app's copy refreshes a FirstpageVerticalScroller.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<FirstpageVerticalScroller> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FirstpageVerticalScroller createRefreshableView(Context context, AttributeSet attrs) {
        return new FirstpageVerticalScroller(context);
    }
}
