/*
 * Tells the node's adapter that its data changed, so rows bind again and pick up icons cached
 * since the last bind.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.HorYunyingNode;

class HorYunyingRefreshRunnable implements Runnable {
    final HorYunyingBitmapListener owner;

    HorYunyingRefreshRunnable(HorYunyingBitmapListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HorYunyingNode.getAdapter(this.owner.node).notifyDataSetChanged();
    }
}
