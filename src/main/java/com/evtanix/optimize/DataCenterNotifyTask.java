/*
 * Runnable posted by DataCenterRefreshCallback once all bitmaps are cached; it reaches the adapter
 * through that callback's node field so that rows rebind with the cached icons.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.DataCenterNode;

/**
 * Calls notifyDataSetChanged on the data center adapter.
 */
class DataCenterNotifyTask implements Runnable {

    private final DataCenterRefreshCallback callback;

    DataCenterNotifyTask(DataCenterRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DataCenterNode.getAdapter(callback.node).notifyDataSetChanged();
    }
}
