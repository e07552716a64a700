/*
 * A scroll view that differs from its parent only in touch handling: once inflation finishes it
 * replaces the inherited touchHandler with a HorizontalTouchProcess bound to itself, so horizontal
 * gestures go through that processor.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.optimize.HorizontalTouchProcess;

/**
 * 可左右扣动的ScrollView
 */

public class SimpleCompactScrollView extends CompactScrollView {

    public SimpleCompactScrollView(Context context) {
        super(context);
    }
    public SimpleCompactScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SimpleCompactScrollView(Context context, AttributeSet attrs, int defSyte) {
        super(context, attrs, defSyte);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        touchHandler = new HorizontalTouchProcess(this);
    }
}
