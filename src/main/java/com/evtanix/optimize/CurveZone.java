package com.evtanix.optimize;

/** A series extra: a K line price gap, from the bar at startIndex on, between two prices. */
public class CurveZone {
    private final int startIndex;
    private final double startValue;
    private final double endValue;

    public CurveZone(int startIndex, double startValue, double endValue) {
        this.startIndex = startIndex;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public double getStartValue() {
        return startValue;
    }

    public double getEndValue() {
        return endValue;
    }
}
