/*
 * Runnable that calls PushMessagePage's static initForums on the stored page, the same work
 * RetryPageRunnable does.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

public class ReloadPageRunnable implements Runnable {

    final PushMessagePage PushMessagePage;

    public ReloadPageRunnable(PushMessagePage pushMessagePage) {
        this.PushMessagePage = pushMessagePage;
    }

    @Override
    public void run() {
        PushMessagePage.initForums(this.PushMessagePage);
    }
}
