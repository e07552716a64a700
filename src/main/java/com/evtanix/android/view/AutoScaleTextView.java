/*
 * Shrinks a single-line TextView's font one pixel at a time until the text fits between the
 * paddings. The size it was inflated with is the upper bound, and half of that is the floor. The
 * fit is redone whenever the text or the width changes.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text whose size shrinks (down to half the size it was given) until the text fits its width.
 */
public class AutoScaleTextView extends TextView {
    private final float maxSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // TextView's constructor can call onTextChanged before this assignment, while maxSize is
        // still 0; the check in onTextChanged skips that call.
        maxSize = getTextSize();
    }

    private void fit(int width) {
        float size = maxSize;
        int room = width - getPaddingLeft() - getPaddingRight();
        android.graphics.Paint paint = new android.graphics.Paint(getPaint());
        paint.setTextSize(size);
        // If room is 0 or less (not laid out yet), the maximum size is kept. With maxSize 40,
        // shrinking stops at 20 at the latest.
        while (room > 0 && size > maxSize / 2 && paint.measureText(getText().toString()) > room) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (maxSize > 0) {
            fit(getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height alone doesn't affect the fit.
        if (w != oldw) {
            fit(w);
        }
    }
}
