/*
 * Runnable wrapping one call to PriceHGTRight.initViewsFor for its bound panel, so that call can
 * be queued and run later.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PriceHGTRight;

public class PriceHGTRightTask implements Runnable {

    final PriceHGTRight right;

    public PriceHGTRightTask(final PriceHGTRight priceHGTRight) {
        this.right = priceHGTRight;
    }

    @Override
    public void run() {
        PriceHGTRight.initViewsFor(this.right);
    }
}
