/*
 * Provides a ScrollView that declines to intercept horizontal drags over entry-list and yunying ad
 * nodes, so those children can handle them. It sums absolute X and Y movement since ACTION_DOWN,
 * and once X exceeds Y it hit-tests the touch against the children of its first child. Otherwise
 * the normal ScrollView interception applies.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class FirstpageVerticalScrollerQs extends ScrollView {

	private float lastX = 0;
	private float lastY = 0;
	private float totalDeltaX;
	private float totalDeltaY;
	
	public FirstpageVerticalScrollerQs(Context context) {
		super(context);
	}

	public FirstpageVerticalScrollerQs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FirstpageVerticalScrollerQs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if(action == MotionEvent.ACTION_MOVE){
			float currentX = event.getX();
			float currentY = event.getY();
			// Totals grow on each move, so the whole path counts: moves of (5,1) then (2,3) give 7
			// against 4, still horizontal.
			totalDeltaX += Math.abs(currentX - lastX);
			totalDeltaY += Math.abs(currentY - lastY);
			lastX = currentX;
			lastY = currentY;
			if(totalDeltaX > totalDeltaY && isTouchOnNodes(getChildAt(0), event)){
				return false;
			}
		}else if(action == MotionEvent.ACTION_DOWN){
			lastX = event.getX();
			lastY = event.getY();
			// Both totals restart at zero on each new gesture.
			totalDeltaX = totalDeltaY = 0;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	private boolean isTouchOnNodes(View view, MotionEvent ev){
		float currentX = ev.getX();
        float currentY = ev.getY();
        // The touch point is shifted by this ScrollView's scroll offset before hit-testing
        // the scanned view's children.
        float cXI = currentX + getScrollX();
        float cYI = currentY + getScrollY();
        
        Rect frame = new Rect();
		
		boolean isTouchOnNode = false;
		if(view instanceof ViewGroup){
			ViewGroup group = (ViewGroup)view;
			int count = group.getChildCount();
			if(count == 0)
				return isTouchOnNode;
			// Children are scanned from last to first; a hit on any other child type is ignored
			// and the scan continues.
			for(int i = count -1; i>=0; i--){
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE || child.getAnimation() != null) {
		            child.getHitRect(frame);
		            if(frame.contains((int)cXI, (int)cYI)){
		            	if(child instanceof EntryListQs || child instanceof AdsYunYingQsAd)
		            		return true;
		            }
				}
			}
		}
		return isTouchOnNode;
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
