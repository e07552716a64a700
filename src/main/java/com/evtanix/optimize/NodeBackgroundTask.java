package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

/**
 * Loads one first-page node off the UI thread: its cached data first when the original data is kept, then its
 * fresh data.
 */
public class NodeBackgroundTask implements Runnable {

    private final FirstpageNodeCreatorQs creator;
    private final AbsFirstpageNodeQs node;
    private final boolean keepOriginalData;

    public NodeBackgroundTask(FirstpageNodeCreatorQs creator, AbsFirstpageNodeQs node, boolean keepOriginalData) {
        this.creator = creator;
        this.node = node;
        this.keepOriginalData = keepOriginalData;
    }

    @Override
    public void run() {
        node.requestContent(keepOriginalData);
    }
}
