/*
 * When a download completes, asks the owning runnable's node to refresh through
 * TZCKZixunNodeQs.postRefresh.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;

class ZixunImageCallback implements BitmapDownloadListener {
    final ZixunImageLoadRunnable owner;

    ZixunImageCallback(ZixunImageLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapDownloadComplete() {
        TZCKZixunNodeQs.postRefresh(this.owner.node);
    }
}
