/*
 * Turns a ListView into a drag-to-reorder list. A touch down on a row's handle is intercepted, and
 * from then on onTouchEvent follows the row under the finger: it reports each change of target to
 * the drag listener and the final pair to the drop listener on release. dragFrom and dragTo hold
 * list positions for one gesture and go back to INVALID_POSITION on release or cancel. Outside
 * code reaches the drag state through the static accessors, and a fling the detector consumes
 * while dragView is null is treated as a finished removal.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evtanix.optimize.DragListener;
import com.evtanix.optimize.DropListener;
import com.evtanix.optimize.RemoveListener;
import com.evtanix.optimize.TitleFlingListener;

/**
 * A list whose rows are reordered by dragging their right edge (the drag handle): moving reports drag(from, to),
 * releasing reports drop(from, to) in list positions (header rows included). A dragged row flung to the right
 * (TitleFlingListener) is removed.
 */
public class TouchInterceptor extends ListView {

    private DragListener dragListener;

    private DropListener dropListener;

    private RemoveListener removeListener;

    /**
     * Width in pixels of the handle zone at each row's right edge; it stays 64 until
     * setItemHeightNormal is called.
     */
    private int itemHeightNormal = 64;

    private int dragFrom = INVALID_POSITION;

    private int dragTo = INVALID_POSITION;

    private View dragView;

    private final Rect tempRect = new Rect();

    private final GestureDetector flingDetector;

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        flingDetector = new GestureDetector(context, new TitleFlingListener(this));
    }

    public static View getDragView(TouchInterceptor list) {
        return list.dragView;
    }

    public static Rect getTempRect(TouchInterceptor list) {
        return list.tempRect;
    }

    public static RemoveListener getRemoveListener(TouchInterceptor list) {
        return list.removeListener;
    }

    /** The dragged row's item index (header rows not counted). */
    public static int getDragPosition(TouchInterceptor list) {
        // For example, with one header row and dragFrom 3, the item index is 2.
        return list.dragFrom - list.getHeaderViewsCount();
    }

    public static void endDrag(TouchInterceptor list) {
        list.dragView = null;
    }

    /** Shows every row again; with relayout the list lays its rows out anew (after a removal). */
    public static void resetItemViews(TouchInterceptor list, boolean relayout) {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setVisibility(VISIBLE);
        }
        if (relayout) {
            list.requestLayout();
        }
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setItemHeightNormal(int height) {
        itemHeightNormal = height;
    }

    /** The row under y, or INVALID_POSITION; the handle is the right-most item height of the row. */
    private int rowAt(float x, float y, boolean handleOnly) {
        // For example, with a width of 480 and a handle of 64, only x of 416 or more can start a
        // drag.
        if (handleOnly && x < getWidth() - itemHeightNormal) {
            return INVALID_POSITION;
        }
        int position = pointToPosition((int) x, (int) y);
        // INVALID_POSITION is negative, so a point outside any row is turned down by the same test
        // as a header row.
        return position < getHeaderViewsCount() ? INVALID_POSITION : position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both ends are reset on every press, so a gesture never inherits the target of an
            // earlier drag.
            dragFrom = rowAt(ev.getX(), ev.getY(), true);
            dragTo = dragFrom;
            if (dragFrom != INVALID_POSITION) {
                // Child indices count from the first visible row; for example, first visible 5 and
                // dragged row 7 give child 2. Returning true takes the gesture away from the
                // list's own scrolling.
                dragView = getChildAt(dragFrom - getFirstVisiblePosition());
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag under way, the list scrolls and clicks as usual.
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        // Each event reaches the fling detector first; a consumed fling counts as a removal only
        // once dragView has been cleared.
        if (flingDetector.onTouchEvent(ev) && dragView == null) {
            // the fling removed the row
            dragFrom = INVALID_POSITION;
            return true;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int over = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A finger over a gap or off the list keeps the last target. The listener hears
            // changes only, as (old target, new target): from 2 over 3 then 4 it gets drag(2,3)
            // and then drag(3,4).
            if (over != INVALID_POSITION && over != dragTo) {
                if (dragListener != null) {
                    dragListener.drag(dragTo, over);
                }
                dragTo = over;
            }
            return true;
        case MotionEvent.ACTION_UP:
            // Releasing over the starting row reports no drop.
            if (dropListener != null && dragTo != dragFrom) {
                dropListener.drop(dragFrom, dragTo);
            }
            dragFrom = INVALID_POSITION;
            dragView = null;
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancel ends the drag without a drop.
            dragFrom = INVALID_POSITION;
            dragView = null;
            return true;
        default:
            // Other actions are consumed, so the list does not scroll while a row is dragged.
            return true;
        }
    }
}
