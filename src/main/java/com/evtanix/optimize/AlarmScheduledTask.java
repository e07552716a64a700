package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningSelectType;

/** Runs a moment after the alert type is settled: leaves the alert-type page (back one page), on its thread. */
public class AlarmScheduledTask implements Runnable {
    private final PrewraningSelectType page;

    public AlarmScheduledTask(PrewraningSelectType page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.post(new Runnable() {
            @Override
            public void run() {
                MiddlewareProxy.executeAction(new BackEvent(1));
            }
        });
    }
}
