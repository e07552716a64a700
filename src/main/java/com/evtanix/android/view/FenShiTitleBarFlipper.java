package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** The stock page's title: child 0 the stock's name, child 1 its price change (shown once the headline scrolls away). */
public class FenShiTitleBarFlipper extends ViewFlipper {
    public static final int TOTAL_VIEW_NUM = 2;

    public FenShiTitleBarFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentViewIndex() {
        return getDisplayedChild();
    }

    public void showSecondText(String text, int color) {
        View second = getChildAt(1);
        if (second instanceof TextView) {
            ((TextView) second).setText(text);
            ((TextView) second).setTextColor(color);
        }
    }
}
