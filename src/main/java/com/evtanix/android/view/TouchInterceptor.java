package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtanix.optimize.DragListener;
import com.evtanix.optimize.DropListener;
import com.evtanix.optimize.RemoveListener;

/**
 * A list whose rows are reordered by dragging their right edge (the drag handle): moving reports drag(from, to),
 * releasing reports drop(from, to) in list positions (header rows included). A row flung off to the left is removed.
 */
public class TouchInterceptor extends ListView {

    private DragListener dragListener;

    private DropListener dropListener;

    private RemoveListener removeListener;

    private int itemHeightNormal = 64;

    private int dragFrom = INVALID_POSITION;

    private int dragTo = INVALID_POSITION;

    private float downX;

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        if (handleOnly && x < getWidth() - itemHeightNormal) {
            return INVALID_POSITION;
        }
        int position = pointToPosition((int) x, (int) y);
        return position < getHeaderViewsCount() ? INVALID_POSITION : position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragFrom = rowAt(ev.getX(), ev.getY(), true);
            dragTo = dragFrom;
            if (dragFrom != INVALID_POSITION) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int over = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (over != INVALID_POSITION && over != dragTo) {
                if (dragListener != null) {
                    dragListener.drag(dragTo, over);
                }
                dragTo = over;
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (removeListener != null && downX - ev.getX() > getWidth() / 2 && dragTo == dragFrom) {
                removeListener.remove(dragFrom - getHeaderViewsCount());
            } else if (dropListener != null && dragTo != dragFrom) {
                dropListener.drop(dragFrom, dragTo);
            }
            dragFrom = INVALID_POSITION;
            return true;
        case MotionEvent.ACTION_CANCEL:
            dragFrom = INVALID_POSITION;
            return true;
        default:
            return true;
        }
    }
}
