package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.HorizontalScrollView;

/**
 * 
 *  分时底部的HorizontalScrollView
 *  1竖直方向可以滑动
 *
 */
public class CompactHorizontalScrollView extends HorizontalScrollView{

    public static final String TAG = "CompactHorizontalScrollView" ;
    
    
    private VelocityTracker velocityTracker;
    
    public CompactHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompactHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactHorizontalScrollView(Context context) {
        super(context);
    }
    
    /**
     * Decides who scrolls: a horizontal drag stays in this view, and a mostly vertical one is
     * handed back to the parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        if (velocityTracker==null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // On every new gesture, block the parent from intercepting so horizontal dragging
            // starts here.
            setParentScrollAble(false);
            break;

        case MotionEvent.ACTION_MOVE:
            // Units are pixels per second. Equal speeds keep the parent blocked; only a strictly
            // faster vertical speed releases it.
            velocityTracker.computeCurrentVelocity(1000);
            float xV = velocityTracker.getXVelocity();
            float yV = velocityTracker.getYVelocity();
            if (Math.abs(yV)>Math.abs(xV)) { // 当y方向的滑动大于x 才让父View拦截事件
                setParentScrollAble(true);
            }
            
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // The tracker is released at gesture end, and the next event obtains a fresh one.
            if (velocityTracker!=null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            break;
        }
        
        
        
        return super.onInterceptTouchEvent(ev);
    }
    
    
    /**
     * true lets the parent intercept and false blocks it. Does nothing while detached.
     */
    public void setParentScrollAble(boolean flag) {
        if (getParent()!=null) {
            getParent().requestDisallowInterceptTouchEvent(!flag);
        }
    }
    
}
