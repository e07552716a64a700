package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A strip of links to the broker's other apps under a form; it follows the page's life but holds no links of its own. */
public class JumpAppView extends LinearLayout {
    public JumpAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageFinishInflate() {
    }

    public void onForeground() {
    }

    public void onRemove() {
        removeAllViews();
    }
}
