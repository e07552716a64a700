package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtanix.android.component.firstpage.qs.FirstPageSwitchAdyNightAnimationQs;

/**
 * The home page's title bar (layout component_firstpage_navibar_qs): the title and the day/night switch, whose
 * animation overlay it holds and binds to itself.
 */
public class FirstPageNaviBar extends RelativeLayout {

    public FirstPageNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FirstPageSwitchAdyNightAnimationQs) {
                ((FirstPageSwitchAdyNightAnimationQs) getChildAt(i)).setCustomView(this);
            }
        }
    }
}
