package com.evtanix.optimize;

/** A series extra: the time values (K line dates) that carry an ex-rights (cq) marker. */
public class CqGraphData {
    private final int[] points;

    public CqGraphData(int[] points) {
        this.points = points;
    }

    public int[] getPoints() {
        return points;
    }
}
