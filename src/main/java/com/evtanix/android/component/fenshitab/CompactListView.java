package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtanix.optimize.TouchProcess;

public abstract class CompactListView extends ListView{
 
    public TouchProcess touchHandler;
    
    public CompactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactListView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for every event seen here, not only ACTION_DOWN. While touchHandler is null, this
        // list behaves like a plain ListView.
        if (touchHandler!=null) {
            touchHandler.handleTouchDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
    	super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY tells the handler whether the list is pinned at its vertical edge.
        if (touchHandler!=null) {
            touchHandler.setDisallowIntercept(clampedY);
        }
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler!=null) {
            // If the handler consumes the event, ListView's own scrolling never sees it.
            if (touchHandler.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    

}
