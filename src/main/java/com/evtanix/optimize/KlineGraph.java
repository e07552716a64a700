/*
 * K-line graph built on CurveGraph that computes per-zoom axis positions, keeps the unit's window
 * in step with width changes, draws extra labels and routes taps. layoutContent takes each zoom's
 * spacing from KlineAxisConfig and hands the resulting x positions to the unit, which KlineCurve
 * reads for its window limits. Taps on item 20 and on region bitmaps reach the listener as items
 * 20 and 16; other touches inside go to the base.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

public class KlineGraph extends CurveGraph{
    public KlineGraph(CursorStyle obj, int r, int b) {
        super(obj, r, b);
    }

    /**
     * True only when the data model has cfq data and a name list to draw.
     */
    private boolean resolveRange() {
        return dataModel != null && dataModel.hasCfqData() && dataModel.getCfqNames() != null;
    }

    @Override
    protected void applyLayoutParams(int r, int b) {
        // Width is captured before the base layout; only a change re-fits the draw range, keeping
        // the current end, and then expands the range.
        int oldWidth = width;

        super.applyLayoutParams(r, b);
        if (oldWidth != width) {
            CurveUnit unit = getUnit();
            CurveCallback klinedata = getCurveObject();

            unit.setKlineReceiveData(curveModel, klinedata, false);

            expandRange();
        }
    }

    @Override
    protected void draw(int from, int to, Canvas vg) {
        super.draw(from, to, vg);
        vg.save();
        // Labels are drawn in graph-relative coordinates; save and restore undo the translation.
        vg.translate(left, top);

        if (graphHost != null && resolveRange() && getUnit().isCursorVisible()) {
            List<String> dateList = dataModel.getCfqNames();
            graphHost.drawMultiLine(vg, dateList, width);
        }
        vg.restore();
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean dispached = false;
        // For item 20 any touch inside is consumed, but only ACTION_UP notifies the listener.
        if (containsPoint(x, y) && itemId == 20) {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onItemTouch(this, itemId, event);
            }
            dispached = true;
        } else {
            if (containsPoint(x, y) && listener != null) {
                Bitmap b = getAdjustBitmap();
                if (b != null && items != null) {
                    for (CqRegion item : items) {
                        float tx = item.getX() + left;
                        float ty = item.getY() + top;
                        // The hit box is the bitmap's size at each region's offset; a hit is
                        // consumed on any action and reported as item 16 on ACTION_UP.
                        if (x >= tx && x <= tx + b.getWidth() && y >= ty && y <= ty + b.getHeight()) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                listener.onItemTouch(this, 16, event);
                            }
                            return true;
                        }
                    }
                }
                dispached = super.dispatchTouch(event);
            }
        }
        return dispached;
    }

    @Override
    protected void layoutAxes() {
        super.layoutAxes();
        if (graphHost != null) {
            // The host is laid out with zero size and placed margin below the graph's top.
            graphHost.applyLayoutParams(0, 0);
            graphHost.left = left;
            graphHost.top = top + margin;
        }
    }

    @Override
    protected void layoutContent() {
        // Skipped until the graph has a size, so the previous position lists are kept until then.
        if (width > 0 && height > 0) {
            CurveUnit unit = getUnit();
            unit.clearAxisPosList();
            int count = KlineAxisConfig.getCount();
            for (int i = 0; i < count; i++) {
                int spacing = KlineAxisConfig.getSpacing(i);
                // Example: width 720 and spacing 8 give 90 slots at x = 6, 12, 20, 28 and so on;
                // the first slot is spacing/2 + 2, the rest spacing*j + spacing/2.
                int horiPoints = width / spacing;
                Logger.debug("AM_CURVE", "KlineGraph calculateAxisPos(), kline: horiPoints="+horiPoints+", mWidth="+width);

                unit.layoutFixedHeight(i, horiPoints);

                Logger.debug("TMP", "put data count:"+horiPoints+", mWidth="+width);
                int[] axisList = new int[horiPoints];
                if (horiPoints > 0) {
                    axisList[0] = spacing / 2 + 2;
                }
                for (int j = 1; j < axisList.length; j++) {
                    axisList[j] = spacing * j + spacing / 2;
                }
                unit.addAxisPos(axisList);
            }
        }
    }

    @Override
    protected boolean useIndexedCursor() {
        return true;
    }
}
