package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.DataCenterNode;

/**
 * On download completion, checks whether all cached bitmaps are ready.
 * If so, posts a Runnable that calls notifyDataSetChanged on the adapter.
 */
public class DataCenterRefreshCallback implements BitmapDownloadListener {

    final DataCenterNode node;

    public DataCenterRefreshCallback(DataCenterNode node) {
        this.node = node;
    }

    @Override
    public void onBitmapDownloadComplete() {
        // Refreshes once, when all bitmaps are cached, not once per download; post moves the
        // adapter call onto the UI thread.
        if (DataCenterNode.isAllCached(node)) {
            node.post(new DataCenterNotifyTask(this));
        }
    }
}
