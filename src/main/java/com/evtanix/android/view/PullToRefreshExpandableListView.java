/*
 * A vertical layout with a hidden loading line above a frame that holds the subclass's list.
 * Touches are watched in dispatchTouchEvent: a downward drag starting while the list is at its top
 * asks for direction 1. onScroll asks for direction 2 when the end is reached. Both requests go
 * through requestRefresh, which shows the loading line and blocks further requests until
 * onRefreshComplete.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.OnRefreshListener;

/**
 * A list that its subclass creates (createRefreshableView), held in a frame (refreshableViewHolder) under a loading
 * line. Pulling the list down from its top asks the listener for a refresh (1); scrolling to its end while more can be
 * loaded (loading) asks for the next page (2). showLoadingMan shows the loading line until onRefreshComplete.
 */
public abstract class PullToRefreshExpandableListView extends LinearLayout implements AbsListView.OnScrollListener {

    /**
     * Direction codes passed to OnRefreshListener.onRefresh.
     */
    public static final int REFRESH_PULL_DOWN = 1;
    public static final int REFRESH_MORE = 2;

    protected ListView listView;
    protected FrameLayout refreshableViewHolder;
    /** More rows can be fetched: reaching the list's end asks for them. */
    protected boolean loading;
    protected int mode;

    private TextView loadingView;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means the current gesture didn't start with the list at its top, so it can't trigger a
     * pull refresh.
     */
    private float downY = -1;

    public PullToRefreshExpandableListView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshExpandableListView(Context context, int mode) {
        this(context, (AttributeSet) null);
        // mode is set only after the delegated constructor has run, so createRefreshableView still
        // sees mode 0.
        this.mode = mode;
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new TextView(context);
        loadingView.setText("加载中...");
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableViewHolder = new FrameLayout(context);
        // Called from this constructor, before the subclass's own field initialisers run, so the
        // override must not rely on them.
        listView = createRefreshableView(context, attrs);
        refreshableViewHolder.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the list all the height left under the loading line.
        addView(refreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public abstract ListView createRefreshableView(Context context, AttributeSet attrs);

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showLoadingMan() {
        refreshing = true;
        loadingView.setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        loadingView.setVisibility(GONE);
    }

    /**
     * Scrolls the whole layout, including the loading line.
     */
    public void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    private void requestRefresh(int direction) {
        // The refreshing flag drops repeated requests until onRefreshComplete clears it.
        if (refreshListener != null && !refreshing) {
            // The loading state is set before the callback, so a listener that calls
            // onRefreshComplete synchronously still leaves it cleared.
            showLoadingMan();
            refreshListener.onRefresh(direction);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The list is at the top if it is empty or its first item starts at or below the
                // list's top edge.
                boolean atTop = listView.getChildCount() == 0
                        || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
                downY = atTop ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The drag must exceed a fifth of the height: with a height of 1000 px, more than
                // 200 px down.
                if (downY >= 0 && ev.getY() - downY > getHeight() / 5f) {
                    requestRefresh(REFRESH_PULL_DOWN);
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still scrolls normally during a pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This only takes effect once the class is registered with setOnScrollListener. For
        // example, first 15, visible 6 and total 20 give 21 ≥ 20, which asks for more.
        if (loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestRefresh(REFRESH_MORE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
