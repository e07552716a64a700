/*
 * Keeps one set of kline parameters per data id, built from color strings, and pushes each item's
 * parameters for a chosen point to a callback. applyCallback looks up an item's parameters by the
 * first of its draw data ids, so addSeries must have stored that id for the item to get a non-null
 * entry.
 */
package com.evtanix.optimize;

import java.util.Hashtable;

public class CurveSeriesSet extends CurveItemContainer{
    private int seriesCount;
    private Hashtable<Integer, KlineParams> seriesMap = new Hashtable();

    public KlineParams getSeries(int key) {
        return seriesMap.get(key);
    }

    public void applyCallback(int pointIndex, CurveCallback callback) {
        if (callback != null && seriesMap != null) {
            int count = getItemCount();
            for (int index = 0; index < count; index++) {
                CurveUnitDesc unit = getItemData(index);
                int[] dataIds = unit != null ? unit.getDrawDataIds() : null;
                // Skips items without a unit or draw ids, and skips everything when pointIndex is
                // -1.
                if (unit != null && pointIndex != -1 && dataIds != null && dataIds.length >= 1) {
                    KlineParams params = seriesMap.get(Integer.valueOf(dataIds[0]));
                    TechIndicatorHelper.updateItemByPoint(params, pointIndex, unit, callback);
                }
            }
        }
    }

    public void addSeries(int key, String paramName, String paramText, String paramDesc, String paramBg) {
        int color = ResourceUtils.parseColor(paramText);
        int bgColor = ResourceUtils.parseColor(paramBg);
        KlineParams kline = new KlineParams(paramName, color, paramDesc, bgColor);
        seriesMap.put(key, kline);
        seriesCount++;
    }
}
