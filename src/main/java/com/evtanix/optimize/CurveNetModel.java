/*
 * Keeps one tech's curve series per data id and grows them page by page: buildUrl asks for
 * pageSize points, and each loaded page joins through append, mergeOverlapping or mergeRecent,
 * which build a new map from concat copies rather than changing arrays in place. Length is the
 * longest series.
 */
package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * The curve values of one tech loaded over HTTP: per data id, the points oldest first. Pages count
 * back from the newest point, pageSize points each (page 0 is the most recent).
 */
public class CurveNetModel {
    /**
     * Id of the time series, which mergeRecent uses to find where recent starts.
     */
    private static final Integer TIME_ID = 1;
    public CurveData curveData = new CurveData();
    private int pageSize = 1;
    private String responseInfo;

    public CurveData getCurveData() {
        return curveData;
    }

    public CurveData getNetData() {
        return curveData;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(String info) {
        responseInfo = info;
    }

    public void setPageSize(int size) {
        // Clamped to at least 1, so mergeOverlapping's modulo never divides by zero; 0 or a
        // negative size becomes 1.
        pageSize = Math.max(1, size);
    }

    /**
     * The longest series sets the length; no values give 0.
     */
    public int getLength() {
        int length = 0;
        if (curveData != null && curveData.getValues() != null) {
            for (double[] values : curveData.getValues().values()) {
                length = Math.max(length, values == null ? 0 : values.length);
            }
        }
        return length;
    }

    public int getReceivedCount() {
        return getLength();
    }

    public String buildUrl(String baseUrl, int type, String name, int page) {
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + "name=" + name + "&type=" + type + "&page=" + page + "&count=" + pageSize;
    }

    /** Puts the points of older (an earlier page) before these. */
    public void append(CurveNetModel older) {
        prepend(older, older.getLength());
    }

    /** Like append, where the newest (length % pageSize) points of older are already here. */
    public void mergeOverlapping(CurveNetModel older) {
        // Example: pageSize 10, 25 points here, older holds 10: 25 % 10 = 5, so only older's
        // oldest 5 are put in front, dropping the 5 it shares.
        prepend(older, older.getLength() - getLength() % pageSize);
    }

    /** Takes recent's points in place of these from recent's first time on. */
    public void mergeRecent(CurveNetModel recent) {
        HashMap<Integer, double[]> mine = curveData.getValues();
        HashMap<Integer, double[]> theirs = recent.curveData.getValues();
        if (mine == null || theirs == null) {
            curveData.setValues(theirs != null ? new HashMap<>(theirs) : mine);
            return;
        }
        // keep counts the points here that are earlier than recent's first time: times 10,20,30
        // against recent starting at 20 give keep 1. Without both time series every current point
        // is kept; ids recent lacks are dropped.
        int keep = getLength();
        double[] times = mine.get(TIME_ID);
        double[] recentTimes = theirs.get(TIME_ID);
        if (times != null && recentTimes != null && recentTimes.length > 0) {
            keep = 0;
            while (keep < times.length && times[keep] < recentTimes[0]) {
                keep++;
            }
        }
        HashMap<Integer, double[]> merged = new HashMap<>();
        for (Map.Entry<Integer, double[]> e : theirs.entrySet()) {
            merged.put(e.getKey(), concat(mine.get(e.getKey()), keep, e.getValue(), e.getValue().length));
        }
        curveData.setValues(merged);
    }

    private void prepend(CurveNetModel older, int count) {
        HashMap<Integer, double[]> theirs = older.curveData.getValues();
        // A count of zero or less leaves the model as it was.
        if (theirs == null || count <= 0) {
            return;
        }
        HashMap<Integer, double[]> mine = curveData.getValues();
        HashMap<Integer, double[]> merged = new HashMap<>();
        // Ids older lacks are dropped; with no own values only older's points are taken.
        for (Map.Entry<Integer, double[]> e : theirs.entrySet()) {
            double[] own = mine == null ? null : mine.get(e.getKey());
            merged.put(e.getKey(), concat(e.getValue(), Math.min(count, e.getValue().length), own, own == null ? 0 : own.length));
        }
        curveData.setValues(merged);
    }

    private static double[] concat(double[] first, int firstCount, double[] second, int secondCount) {
        // Only firstCount is clipped and a null first counts as none; callers pass second's full
        // length.
        firstCount = first == null ? 0 : Math.min(firstCount, first.length);
        double[] result = new double[firstCount + secondCount];
        if (firstCount > 0) {
            System.arraycopy(first, 0, result, 0, firstCount);
        }
        if (secondCount > 0) {
            System.arraycopy(second, 0, result, firstCount, secondCount);
        }
        return result;
    }
}
