/*
 * Timer task that sweeps a SessionManager's TimedRequest entries and calls handleTimeout on each
 * one that is both unfinished and expired; finished entries are skipped even when expired.
 */
package com.evtanix.optimize;

import java.util.Map;
import java.util.TimerTask;

public class SessionCleanupTask extends TimerTask {
    final SessionManager manager;

    public SessionCleanupTask(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.sessions.size() > 0) {
            for (Map.Entry<Integer, TimedRequest> entry : this.manager.sessions.entrySet()) {
                TimedRequest session = entry.getValue();
                if (!session.isDone() && session.isExpired()) {
                    session.handleTimeout();
                }
            }
        }
    }
}
