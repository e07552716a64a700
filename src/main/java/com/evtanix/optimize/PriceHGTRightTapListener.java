/*
 * Click listener that shows the level-2 tips of its bound PriceHGTRight, whichever view was
 * clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceHGTRightTapListener implements View.OnClickListener {

    final PriceHGTRight right;

    public PriceHGTRightTapListener(final PriceHGTRight priceHGTRight) {
        this.right = priceHGTRight;
    }

    @Override
    public void onClick(final View p1) {
        PriceHGTRight.showLevel2Tips(this.right);
    }
}
