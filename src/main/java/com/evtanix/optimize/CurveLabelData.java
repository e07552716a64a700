package com.evtanix.optimize;

/** The label data of a K line's ex-rights (除权) series: the dates (yyyyMMdd) that carry a label, and the labels. */
public class CurveLabelData {
    private final int[] indices;
    private final String[] labels;

    public CurveLabelData(int[] indices, String[] labels) {
        this.indices = indices;
        this.labels = labels;
    }

    public int[] getIndices() {
        return indices;
    }

    public String[] getLabels() {
        return labels;
    }
}
