/*
 * Calls the bar's request() each time it runs, and holds nothing but the bar itself.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;

/** Refreshes the bottom bar's data. */
public class RefreshRunnable implements Runnable {
    private final GGButton owner;

    public RefreshRunnable(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.request();
    }
}
