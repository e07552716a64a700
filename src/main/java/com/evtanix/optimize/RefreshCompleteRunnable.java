/*
 * Runs on the UI thread after FetchNewsRunnable succeeds. It calls the list's onRefreshComplete,
 * has the adapter redraw from the current messages, and then updates the no-data tip.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageList;

class RefreshCompleteRunnable implements Runnable {

    final FetchNewsRunnable fetchTask;

    RefreshCompleteRunnable(FetchNewsRunnable fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        this.fetchTask.list.onRefreshComplete();
        PushMessageList.getAdapter(this.fetchTask.list).notifyDataSetChanged();
        PushMessageList.updateNoDataTip(this.fetchTask.list);
    }
}
