/*
 * Runnable that, when run, calls PushMessagePage's static loadForums on the page it was built
 * with, so the load can be posted or scheduled.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

public class DataLoadRunnable implements Runnable {
    final PushMessagePage page;

    private DataLoadRunnable(PushMessagePage pushMessagePage) {
        this.page = pushMessagePage;
    }

    public DataLoadRunnable(PushMessagePage pushMessagePage, PopupDismissListener listener) {
        this(pushMessagePage);
    }

    @Override
    public void run() {
        PushMessagePage.loadForums(this.page);
    }
}
