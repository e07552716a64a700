/*
 * Reports a connect timeout for a session when its Timer fires: status 13 if the session is still
 * in status 2, otherwise 10, and then cancels the session's timers.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

public class ConnectTimeoutTask extends TimerTask {
    final BaseSession session;

    public ConnectTimeoutTask(BaseSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // With no status listener the task does nothing, and the timer is left running.
        if (this.session.statusListener != null) {
            if (this.session.sessionStatus == 2) {
                this.session.statusListener.onStatusChanged(this.session, 13);
            } else {
                this.session.statusListener.onStatusChanged(this.session, 10);
            }
            if (Logger.isEnabled()) {
                Logger.log("long_request", -1, -1, -1, "Session__ConnTask:sessionStatus=" + this.session.sessionStatus);
            }
            this.session.cancelTimers();
        }
    }
}
