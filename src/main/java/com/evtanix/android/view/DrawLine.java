package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A short sample of a moving-average line in the colour of its position (one colour per row). */
public class DrawLine extends View {

    /**
     * Six colours that repeat by index modulo six; a negative index draws gray instead.
     */
    private static final int[] COLORS = { 0xFFFFFFFF, 0xFFFFAA00, 0xFFE040E0, 0xFF00A0FF, 0xFF40C040, 0xFFE93030 };

    private final Paint paint = new Paint();

    private int index;

    public DrawLine(Context context) {
        super(context);
    }

    public DrawLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, index 7 gives 7 % 6 = 1, which is the orange 0xFFFFAA00.
        paint.setColor(index >= 0 ? COLORS[index % COLORS.length] : Color.GRAY);
        paint.setStrokeWidth(3);
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
    }
}
