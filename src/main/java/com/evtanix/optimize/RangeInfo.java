package com.evtanix.optimize;

/**
 * Value range of a chart series or axis: minimum, maximum and the step between grid lines
 * (update() recomputes the step from the range and the line count).
 */
public class RangeInfo {

    private double min;
    private double max;
    private double step;
    private int lineCount = 4;

    public RangeInfo() {
    }

    public RangeInfo(double min, double max) {
        this.min = min;
        this.max = max;
        update();
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getStep() {
        return step;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = Math.max(1, lineCount);
    }

    public void update() {
        step = (max - min) / lineCount;
    }
}
