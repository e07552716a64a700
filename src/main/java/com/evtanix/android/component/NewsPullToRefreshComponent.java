package com.evtanix.android.component;

import android.view.MotionEvent;

/**
 * The pull-down refresh of a news list: a drag down of 80 dp that starts with the list at its top
 * asks the list for its first page again (requestWhenPullToFresh); the reply that follows is the
 * refresh's. Keeps when the list last sent a request.
 */
public class NewsPullToRefreshComponent {
    private final NewsBase list;
    private float downY = -1;
    private boolean refreshing;
    private long mRequestTimeBefore;

    public NewsPullToRefreshComponent(NewsBase list) {
        this.list = list;
    }

    void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean atTop = list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
            downY = atTop ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float pulled = downY < 0 ? 0 : event.getY() - downY;
            downY = -1;
            if (!refreshing && pulled > 80 * list.getResources().getDisplayMetrics().density) {
                refreshing = true;
                list.requestWhenPullToFresh();
            }
        }
    }

    /** Whether a refresh waits for its reply. */
    boolean isRefreshing() {
        return refreshing;
    }

    void onRefreshComplete() {
        refreshing = false;
    }

    public void setmRequestTimeBefore(long time) {
        mRequestTimeBefore = time;
    }
}
