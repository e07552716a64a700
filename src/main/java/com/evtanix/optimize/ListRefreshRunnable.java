/*
 * Runnable that makes the list's adapter redraw from the list's current messages and then updates
 * the list's no-data tip; it belongs on the UI thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageList;

public class ListRefreshRunnable implements Runnable {

    final PushMessageList pushMessageList;

    public ListRefreshRunnable(PushMessageList pushMessageList) {
        this.pushMessageList = pushMessageList;
    }

    @Override
    public void run() {
        PushMessageList.getAdapter(this.pushMessageList).notifyDataSetChanged();
        PushMessageList.updateNoDataTip(this.pushMessageList);
    }
}
