/*
 * Holds at most one listener for the whole process: register replaces whatever was held,
 * unregister empties the slot, and getListener returns the current listener or null.
 */
package com.evtanix.optimize;

/** Holds the one LifecycleListener of the page that shows. */
public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();
    private LifecycleListener listener;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void register(LifecycleListener listener) {
        // A later register silently overwrites an earlier one, so only the newest page is heard.
        this.listener = listener;
    }

    public void unregister() {
        listener = null;
    }

    public LifecycleListener getListener() {
        return listener;
    }
}
