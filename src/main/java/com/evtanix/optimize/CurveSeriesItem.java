package com.evtanix.optimize;

/**
 * One series of chart data under its data id (1 = time, 7/8/9/11 = open/high/low/close ...):
 * the values, their colours or texts where the series has them, and extra data (marks, zones,
 * label data) some series carry.
 */
public class CurveSeriesItem {

    private final int id;
    public double[] values;
    private String[] colors;
    private String[] texts;
    private Object extra;
    private boolean rawFormat;

    public CurveSeriesItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    public int getSize() {
        return values == null ? 0 : values.length;
    }

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }

    public String[] getTexts() {
        return texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public boolean isRawFormat() {
        return rawFormat;
    }

    public void setRawFormat(boolean rawFormat) {
        this.rawFormat = rawFormat;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getValue() {
        return extra;
    }

    public Object getData() {
        return extra;
    }

    public Object getLabelData() {
        return extra;
    }
}
