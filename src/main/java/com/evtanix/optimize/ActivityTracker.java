package com.evtanix.optimize;

import android.app.Activity;

/** Knows which of the app's activities shows (Hexin or a web activity), for code that needs the one in front. */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private Activity current;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        current = activity;
    }

    public void onResume(Activity activity) {
        start(activity);
    }

    public void stop() {
        current = null;
    }

    public void onPause() {
        stop();
    }

    public Activity getCurrent() {
        return current;
    }
}
