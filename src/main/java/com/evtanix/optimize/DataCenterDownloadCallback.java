package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.DataCenterNode;

/**
 * When the data center icon bitmap download finishes, triggers
 * DataCenterNode.requestRefresh.
 */
public class DataCenterDownloadCallback implements BitmapDownloadListener {

    private final DataCenterNode node;

    public DataCenterDownloadCallback(DataCenterNode node) {
        this.node = node;
    }

    @Override
    public void onBitmapDownloadComplete() {
        // Requests a refresh after every single download, unlike DataCenterRefreshCallback, which
        // waits for all of them.
        DataCenterNode.requestRefresh(node);
    }
}
