/*
 * Counts finished guide-image downloads for a PopGuideNode; when the count equals the number of
 * items, it hands the items and source id to guideListener.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.PopGuideNode;

public class PopGuideBitmapListener implements BitmapDownloadListener {
    final PopGuideNode node;

    public PopGuideBitmapListener(PopGuideNode node) {
        this.node = node;
    }

    @Override
    public void onBitmapDownloadComplete() {
        synchronized (this) {
            if (PopGuideNode.getItems(this.node) != null) {
                int i = PopGuideNode.incrementShownCount(this.node);
                if (i == PopGuideNode.getItems(this.node).size() && this.node.guideListener != null) {
                    this.node.guideListener.onPopGuideReady(PopGuideNode.getItems(this.node), PopGuideNode.getSourceId(this.node));
                    // Clearing the listener makes later completions report nothing; with three
                    // items only the third completion fires it.
                    this.node.guideListener = null;
                }
            }
        }
    }
}
