/*
 * Shrinks a text view's font until the current text fits inside the view's width minus its
 * padding. After each normal draw, fitTextToWidth measures the text with a copy of the view's
 * paint and sets the resulting pixel size, which takes effect on a later draw.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 显示文本内容，根据显示文本内容的长度调整字体大小
 *
 */
public class AutoAdaptContentTextView extends DigitalTextView {

    private Paint paint;
    private float adaptedTextSize;//自适应后文字大小
    private float originalTextSize;//自适应前文字大小

    public AutoAdaptContentTextView(Context context) {
        super(context);
    }

    public AutoAdaptContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdaptContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 自适应文字
     *
     * @param text 文本内容
     * @param width view width
     */
    private void fitTextToWidth(String text, int width) {
        if (width <= 0 || text == null) {
            return;
        }
        paint = new Paint();
        paint.set(getPaint());
        float scaleSize = getTextSize();
        // A text size that differs from the last adapted one was set from outside, so it becomes
        // the new starting size. Otherwise each fit restarts from the original size, which lets
        // the text grow back when it gets shorter.
        if (scaleSize != adaptedTextSize) {
            originalTextSize = scaleSize;
        }
        scaleSize = originalTextSize;
        paint.setTextSize(scaleSize);
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int textWidth = (int) paint.measureText(text);
        // The size drops by one pixel per step and never goes below 1. For example, a 300 px wide
        // view with 10 px of padding on each side leaves 280 px for the text.
        while (textWidth > maxWidth && scaleSize > 1) {
            scaleSize -= 1;
            paint.setTextSize(scaleSize);
            textWidth = (int) paint.measureText(text);
        }
        adaptedTextSize = scaleSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, adaptedTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitTextToWidth(getText().toString(), getWidth());
    }

}
