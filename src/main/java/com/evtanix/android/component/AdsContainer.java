package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home page's plain ad container (layout firstpage_ad). No node type maps to it, so the home page never
 * shows it; it exists for the home page's layout table.
 */
public class AdsContainer extends LinearLayout {

    public AdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
