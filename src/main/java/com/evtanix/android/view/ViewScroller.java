package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evtanix.optimize.PageLifecycle;

/**
 * A parent of pages that shows one child page at a time (the push message lists, the quotes pages): initWorkspace /
 * setCurrentView pick the page, a horizontal swipe moves to the next or previous one, and the listener hears the new
 * index. visibleChanged tells it that a page's content became visible.
 */
public class ViewScroller extends FrameLayout {

    private int currentIndex;
    private PageLifecycle viewChangeListener;
    private boolean contentVisible;
    private float downX = -1;

    public ViewScroller(Context context) {
        super(context);
    }

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void visibleChanged(boolean visible) {
        this.contentVisible = visible;
    }

    public void setViewChangeListener(PageLifecycle listener) {
        this.viewChangeListener = listener;
    }

    /** Shows the child at index without telling the listener. */
    public void initWorkspace(int index) {
        showChild(index);
    }

    /** Shows the child at index and tells the listener. */
    public void setCurrentView(int index) {
        if (index < 0 || index >= getChildCount() || index == currentIndex) {
            return;
        }
        showChild(index);
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(index);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void showChild(int index) {
        currentIndex = Math.max(0, Math.min(index, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentIndex ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
            float dx = ev.getX() - downX;
            downX = -1;
            if (Math.abs(dx) > getWidth() / 3f) {
                setCurrentView(currentIndex + (dx < 0 ? 1 : -1));
                return true;
            }
        }
        return false;
    }
}
