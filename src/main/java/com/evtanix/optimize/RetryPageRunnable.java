/*
 * Runnable that calls PushMessagePage's static initForums on the stored page, the same work
 * ReloadPageRunnable does.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

public class RetryPageRunnable implements Runnable {

    final com.evtanix.android.component.push.PushMessagePage page;

    public RetryPageRunnable(PushMessagePage pushMessagePage) {
        this.page = pushMessagePage;
    }

    @Override
    public void run() {
        PushMessagePage.initForums(this.page);
    }
}
