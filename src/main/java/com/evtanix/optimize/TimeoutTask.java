/*
 * Timer task that, when the list's request timer fires, posts a TimeoutToastRunnable to the list's
 * handler so the UI work leaves the timer thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageList;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
    final PushMessageList list;

    public TimeoutTask(PushMessageList pushMessageList) {
        this.list = pushMessageList;
    }

    @Override
    public void run() {
        PushMessageList.getHandler(this.list).post(new TimeoutToastRunnable(this));
    }
}
