package com.evtanix.optimize;

import java.util.HashMap;

public class CurveModel {
    private HashMap<Integer, CurveSeriesItem> entries;
    private int version;

    public CurveModel() {
        this.entries = new HashMap<>();
        this.version = 0;
    }

    public HashMap<Integer, CurveSeriesItem> getEntries() {
        return this.entries;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return this.version;
    }

    /** The manager's display mode (0 time-share, 1 web analysis tech, 2 tech 7135) is kept as the version. */
    public void setMode(int mode) {
        this.version = mode;
    }

    public int getMode() {
        return this.version;
    }
}
