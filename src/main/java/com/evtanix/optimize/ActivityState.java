package com.evtanix.optimize;

import android.app.Activity;

/**
 * Where Hexin is in its lifecycle: 3 started, 6 resumed, 5 paused, 4 stopped, 2 restarted; and whether it is switching
 * to the landscape chart.
 */
public class ActivityState {

    public int lifecycle;
    public boolean landscapeSwitching;
    private final Activity activity;

    public ActivityState(Activity activity) {
        this.activity = activity;
    }

    /** Busy while the activity is going away or switching to landscape. */
    public boolean isBusy() {
        return landscapeSwitching || activity.isFinishing();
    }
}
