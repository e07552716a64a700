/*
 * After each finished download, posts a HorYunyingRefreshRunnable through node.post once the node
 * reports all of its images cached.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.HorYunyingNode;

public class HorYunyingBitmapListener implements BitmapDownloadListener {
    final HorYunyingNode node;

    public HorYunyingBitmapListener(HorYunyingNode node) {
        this.node = node;
    }

    @Override
    public void onBitmapDownloadComplete() {
        if (HorYunyingNode.areAllImagesCached(this.node)) {
            this.node.post(new HorYunyingRefreshRunnable(this));
        }
    }
}
