package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A headline column that shows a rating as a row of stars (one star a point). */
public class StarLine extends TextView {
    public StarLine(Context context) {
        super(context);
    }

    public StarLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarCount(int count, String stockCode) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stars.append('\u2605');
        }
        setText(stars);
    }
}
