/*
 * Click listener bound to one PriceHGTRight. The flag it sets goes through a static method, not
 * through the bound panel.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceHGTRightHideListener implements View.OnClickListener {

    final PriceHGTRight right;

    public PriceHGTRightHideListener(final PriceHGTRight priceHGTRight) {
        this.right = priceHGTRight;
    }

    /**
     * Hides the container and records the permission flag as granted.
     */
    @Override
    public void onClick(final View p1) {
        // GONE, not INVISIBLE, so the container also gives up its layout space.
        PriceHGTRight.getSdgetContainer(this.right).setVisibility(View.GONE);
        PriceHGTRight.setPermissionGranted(true);
    }
}
