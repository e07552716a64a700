/*
 * Wraps a HashMap from data id to CurveSeriesItem. get returns null for an unknown id, and put
 * replaces any series already stored under that id.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * The series of one curve data object by data id.
 */
public class TechSeriesMap {

    private final HashMap<Integer, CurveSeriesItem> map = new HashMap<Integer, CurveSeriesItem>();

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public CurveSeriesItem get(int id) {
        return map.get(id);
    }

    public boolean contains(int id) {
        return map.containsKey(id);
    }

    public void put(int id, CurveSeriesItem item) {
        map.put(id, item);
    }
}
