/*
 * Click listener with the same behaviour as PriceHGTRightTapListener: any click shows the bound
 * PriceHGTRight's level-2 tips.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceHGTRightTapListenerAlt implements View.OnClickListener {

    final PriceHGTRight right;

    public PriceHGTRightTapListenerAlt(final PriceHGTRight priceHGTRight) {
        this.right = priceHGTRight;
    }

    @Override
    public void onClick(final View p1) {
        PriceHGTRight.showLevel2Tips(this.right);
    }
}
