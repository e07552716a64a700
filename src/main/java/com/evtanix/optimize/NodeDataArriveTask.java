package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

/**
 * Rebuilds the first page's nodes on the UI thread once a new node configuration has arrived.
 */
public class NodeDataArriveTask implements Runnable {

    private final FirstpageNodeCreatorQs creator;
    private final boolean keepOriginalData;

    public NodeDataArriveTask(FirstpageNodeCreatorQs creator, boolean keepOriginalData) {
        this.creator = creator;
        this.keepOriginalData = keepOriginalData;
    }

    @Override
    public void run() {
        FirstpageNodeCreatorQs.rebuildNodes(creator, keepOriginalData);
    }
}
