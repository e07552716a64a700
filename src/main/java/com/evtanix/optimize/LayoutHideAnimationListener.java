/*
 * Animation listener that, when a hide animation finishes, sets the layout to GONE and can then
 * move focus to the query screen's focus target.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

public class LayoutHideAnimationListener implements Animation.AnimationListener {
    
    final RzrqDbpQuery query;
    
    final LinearLayout layout;
    
    final boolean focusAfterHide;
    
    public LayoutHideAnimationListener(RzrqDbpQuery query,LinearLayout layout,boolean focusAfterHide){
        this.query=query;
        this.layout=layout;
        this.focusAfterHide=focusAfterHide;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is applied only at the end, so the layout stays visible for the whole animation;
        // focus moves only after the layout is gone, and only when focusAfterHide is true.
        layout.setVisibility(View.GONE);
        if (focusAfterHide)
            RzrqDbpQuery.getFocusTarget(query).requestFocus();
    }
    
}
