package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The stock page's root view: the views below it (the bottom bar GGButton, id bottom_bar, and the page's web tabs)
 * climb to it to find their page and each other.
 */
public class GGBasePage extends LinearLayout {

    public GGBasePage(Context context) {
        super(context);
    }

    public GGBasePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
