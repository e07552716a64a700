package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots telling which page of a pager shows (the current one in its own colour). Its owner draws it
 * onto its own canvas with draw(Canvas), or it is laid out as a view. Position: 1 centred, 2 left, 3 right;
 * yPosition: the dots' offset from the top.
 */
public class PageIndex extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int currentIndex;
    private int currentColor = 0xffff6666;
    private int defaultColor = 0xffcccccc;
    private int position = 1;
    private int type;
    private int yPosition;

    public PageIndex(Context context) {
        super(context);
    }

    public PageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        invalidate();
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYPosition(int y) {
        yPosition = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        int width = getWidth() > 0 ? getWidth() : canvas.getWidth();
        float total = (count - 1) * gap;
        float x = position == 2 ? gap : position == 3 ? width - gap - total : (width - total) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentIndex ? currentColor : defaultColor);
            canvas.drawCircle(x + i * gap, yPosition + radius, radius, paint);
        }
    }
}
