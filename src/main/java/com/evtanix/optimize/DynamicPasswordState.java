package com.evtanix.optimize;

/** Whether the dynamic password must be entered again (forceUpdate) and whether the last entry was accepted. */
public class DynamicPasswordState {
    private static final DynamicPasswordState INSTANCE = new DynamicPasswordState();
    public boolean forceUpdate;
    public boolean inputSucceeded;

    public static DynamicPasswordState getInstance() {
        return INSTANCE;
    }
}
