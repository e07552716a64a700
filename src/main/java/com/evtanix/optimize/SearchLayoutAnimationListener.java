package com.evtanix.optimize;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** The code search slid out: it is gone, and with a quantity to enter the quantity field takes the focus. */
public class SearchLayoutAnimationListener implements Animation.AnimationListener {
    private final RzrqZjhk zjhk;
    private final LinearLayout layout;
    private final boolean focusQuantity;

    public SearchLayoutAnimationListener(RzrqZjhk zjhk, LinearLayout layout, boolean focusQuantity) {
        this.zjhk = zjhk;
        this.layout = layout;
        this.focusQuantity = focusQuantity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
        if (focusQuantity) {
            RzrqZjhk.getQuantityEdit(zjhk).requestFocus();
        }
    }
}
