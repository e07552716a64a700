/*
 * Runnable that scrolls a PriceHGTRight's scroll view so that its sdmm view sits vertically
 * centred. It does this only when the scroll view exists and the sdmm view is visible.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceHGTRightCenterScroller implements Runnable {

    final PriceHGTRight right;

    public PriceHGTRightCenterScroller(PriceHGTRight priceHGTRight) {
        this.right = priceHGTRight;
    }

    @Override
    public void run() {
        if (PriceHGTRight.getScrollView(this.right) != null && PriceHGTRight.getSdmmView(this.right).getVisibility() == View.VISIBLE) {
            // Half the height difference. For example, a 600-pixel view in a 400-pixel scroll view
            // gives y = 100, and a view shorter than the scroll view gives a negative target.
            final int n = (PriceHGTRight.getSdmmView(this.right).getHeight() - PriceHGTRight.getScrollView(this.right).getHeight()) / 2;
            PriceHGTRight.getScrollView(this.right).smoothScrollTo(0, n);
        }
    }
}
