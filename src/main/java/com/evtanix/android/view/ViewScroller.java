package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evtanix.optimize.PageLifecycle;
import com.evtanix.optimize.ScrollerHandler;
import com.evtanix.optimize.ScrollerRunnable;

/**
 * A parent of pages that shows one child page at a time (the push message lists, the quotes pages): initWorkspace /
 * setCurrentView pick the page, a horizontal swipe moves to the next or previous one, and the listener hears the new
 * index. visibleChanged tells it that a page's content became visible. A switch asked for is made on the main looper:
 * setCurrentView sends the handler its message, a swipe posts the runnable, and both end in updateScroll.
 */
public class ViewScroller extends FrameLayout {

    private int currentIndex;
    private PageLifecycle viewChangeListener;
    private boolean contentVisible;
    private float downX = -1;
    /** Set while a switch to pendingIndex waits to be made. */
    public boolean scrollFlag;
    private int pendingIndex = -1;
    private final ScrollerRunnable scrollerRunnable = new ScrollerRunnable(this);
    private final ScrollerHandler scrollerHandler = new ScrollerHandler(this, scrollerRunnable);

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
        pendingIndex = index;
        scrollerHandler.sendEmptyMessage(2);
    }

    /** Makes the switch that waits when flag is set: shows the pending child and tells the listener. */
    public static void updateScroll(ViewScroller scroller, boolean flag) {
        int index = scroller.pendingIndex;
        scroller.pendingIndex = -1;
        scroller.scrollFlag = false;
        if (!flag || index < 0 || index >= scroller.getChildCount() || index == scroller.currentIndex) {
            return;
        }
        scroller.showChild(index);
        if (scroller.viewChangeListener != null) {
            scroller.viewChangeListener.onViewChange(index);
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
                pendingIndex = currentIndex + (dx < 0 ? 1 : -1);
                scrollFlag = true;
                post(scrollerRunnable);
                return true;
            }
        }
        return false;
    }
}
