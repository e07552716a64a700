package com.evtanix.optimize;

/** The runtime state a page left for the next one (e.g. a pending url); a page taking new data clears it. */
public class RuntimeStateManager {
    private static final RuntimeStateManager INSTANCE = new RuntimeStateManager();

    private Object state;

    public static RuntimeStateManager getInstance() {
        return INSTANCE;
    }

    public void clearState() {
        state = null;
    }
}
