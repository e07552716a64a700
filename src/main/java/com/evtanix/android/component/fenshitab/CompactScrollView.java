package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evtanix.optimize.TouchProcess;

/**
 * 
 *  把触摸和越界滚动事件交给touchHandler处理，用于子元素抢占响应事件
 *
 */
public abstract class CompactScrollView extends ScrollView{
    
    protected TouchProcess touchHandler;
    
    public CompactScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompactScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactScrollView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for every intercepted event, not only ACTION_DOWN. With a null touchHandler,
        // every override falls through to ScrollView.
        if (touchHandler!=null) {
            touchHandler.handleTouchDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
    	super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY reports whether the scroll hit the top or bottom edge on this step.
        if (touchHandler!=null) {
            touchHandler.setDisallowIntercept(clampedY);
        }
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler!=null) {
            // A consumed event returns true here and skips ScrollView's own touch handling.
            if (touchHandler.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    

}
