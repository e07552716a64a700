/*
 * Loads the icon whose URL is the node's extra text, stores the bitmap on the node, and shows the
 * ResourceUtils.processBitmap result in its icon view.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.VIPEntryNodeQsYunYing;
import com.evtanix.plat.android.HexinApplication;

public class VipEntryImageRunnable implements Runnable {
    final VIPEntryNodeQsYunYing node;

    public VipEntryImageRunnable(VIPEntryNodeQsYunYing node) {
        this.node = node;
    }

    @Override
    public void run() {
        // With no URL there is nothing to load.
        if (VIPEntryNodeQsYunYing.getExtraText(this.node) == null) {
            return;
        }
        VIPEntryNodeQsYunYing.setIconBitmap(this.node, BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), VIPEntryNodeQsYunYing.getExtraText(this.node), this.node, true));
        // A null result leaves the icon view unchanged.
        if (VIPEntryNodeQsYunYing.getIconBitmap(this.node) != null) {
            VIPEntryNodeQsYunYing.getIconView(this.node).setImageBitmap(ResourceUtils.processBitmap(VIPEntryNodeQsYunYing.getIconBitmap(this.node)));
        }
    }
}
