package com.evtanix.optimize;

/**
 * Value range of a chart series or axis: minimum, maximum and the reference value that the axis
 * labels are laid out around (CurveScale2 hands it to CurveScale.setRange as ref); update()
 * recomputes it as the middle of the range.
 */
public class RangeInfo {

    private double min;
    private double max;
    private double step;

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

    public void update() {
        step = (max + min) / 2;
    }
}
