package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/** The headline of the index-futures stock page: a stock headline under its own name. */
public class GuzhiHeadline extends StockHeadline {

    public GuzhiHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
