/*
 * Drives the floating panel of one curve graph. updateFocus switches a forced-shown floater
 * between types 2 and 0 according to where the cursor sits among the drawn points. updateCfq finds
 * the labels of series 36865 that fall on the cursor's date and copies their texts into the shared
 * cfqInfo. The base class's refresh calls the two in that order with the same index.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * 浮层位置及CFQ提示的控制类
 */
public class CfqCtrl extends CurveCtrlBase {
    /**
     * A null graph throws here, where otherwise both update methods would silently do nothing
     * later.
     */
    public CfqCtrl(CurveGraph curveGraph) {
        if (curveGraph == null) {
            throw new NullPointerException("curveGraph can not be null!");
        }
        this.curveGraph = curveGraph;
    }

    /**
     * 根据光标位置切换浮层类型
     */
    @Override
    public void updateFocus(int index) {
        if (curveGraph != null) {
            CurveFloater floater = curveGraph.getFloater();
            if (floater != null && floater.isForceShow()) {

                // getCurveUnit throws if the parent is not CurveUnit.
                int zoomIndex = getCurveUnit().getZoomIndex();
                int pointSize = getCurveUnit().getDrawCount(zoomIndex);
                // 计算浮层类型
                if (pointSize != -1) {
                    // The switch point is 30% of the points drawn at the current zoom. With 100
                    // points, index 30 or more turns type 2 into 0, and index 29 or less turns
                    // type 0 into 2. Other types, indices outside 0..pointSize-1 and a draw count
                    // of -1 leave the floater unchanged.
                    if (index >= 0 && index < pointSize) {
                        if (floater.getType() == 2) {
                            if (index >= pointSize * 0.3) {
                                floater.setType(0);
                            }
                        } else if (floater.getType() == 0) {
                            if (index < pointSize * 0.3) {
                                floater.setType(2);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void updateCfq(int curPos) {
        // Cleared first so every early return below leaves hasCfq false; the name list is cleared
        // only once label texts exist.
        cfqInfo.hasCfq = false;
        if (this.curveGraph == null
                || !(getCurveUnit() instanceof KlineCurve)
                || curPos == -1) {
            return;
        }

        CurveCallback curveObject = this.curveGraph
                .getCurveObject();
        CurveGroup groupObj = this.curveGraph.getCurveModel();

        if (curveObject == null || groupObj == null) {
            return;
        }
        CurveSeriesItem series = curveObject.getSeries(1);    // 日期
        double[] dateArray = null;
        if (series != null) {
            dateArray = series.getValues();
        }

        if (dateArray == null || dateArray.length == 0) {
            Logger.error("GraphMovingImp", "setCFQState():dateArray is null");
            return;
        }

        int startIndex = groupObj.getStartIndex();
        int endIndex = groupObj.getEndIndex();

        // An end index of 0 would make dateArray[endIndex - 1] read index -1.
        if (endIndex == 0) {
            return;
        }

        CurveSeriesItem cfqMark = curveObject
                .getSeries(36865);
        if (cfqMark == null) {
            return;
        }

        ArrayList<Integer> cfqIndex = new ArrayList<Integer>();

        CurveLabelData labelData = null;

        double startDate = dateArray[startIndex];
        double endDate = dateArray[endIndex - 1];
        // Clamps the cursor to the last visible point: with startIndex 40, endIndex 100 and curPos
        // 70, the sum 110 becomes 99.
        int date = Math.min(curPos + startIndex, endIndex - 1);

        double current = dateArray[date];
        int period = getCurveUnit().getPeriod();

        if (cfqMark.getLabelData() instanceof CurveLabelData) {
            labelData = (CurveLabelData) cfqMark.getLabelData();
            int[] indices = labelData.getIndices();

            if (indices != null && indices.length > 0) {
                // For period 5 and above, each label value inside the visible date range is
                // binary-searched among the visible dates, and every label landing on the cursor's
                // index is kept, so several can match.
                if (period >= 5) {
                    for (int i = 0; i < indices.length; i++) {

                        if (indices[i] >= startDate && indices[i] <= endDate) {
                            int div = TechIndicatorHelper.binarySearchIndex(startIndex,
                                    endIndex - 1, dateArray, indices[i]);

                            if (div == date) {
                                cfqIndex.add(i);
                            }
                        }
                    }
                } else if (period < 5) {
                    // For shorter periods the cursor's date value is integer-divided by 10000,
                    // e.g. 123450000 gives 12345, and only the first equal label is kept.
                    int dateNum = (int) (current / 10000);
                    for (int i = 0; i < indices.length; i++) {

                        if (indices[i] == dateNum) {
                            cfqIndex.add(i);
                            break;
                        }
                    }

                }
            }
        }

        if (cfqIndex != null && labelData != null && cfqInfo != null) {
            String[] tips = labelData.getLabels();
            if (tips == null || tips.length <= 0) {
                return;
            }
            // Names are rebuilt from scratch; label indices beyond the tips array are skipped, and
            // hasCfq turns true only when a text is added.
            cfqInfo.cfqNames.clear();
            for (int i = 0; i < cfqIndex.size(); i++) {
                int index = cfqIndex.get(i);
                if (tips.length > index) {
                    cfqInfo.hasCfq = true;
                    String tip = tips[index];
                    // One trailing dollar sign is stripped, so "abc$" shows as "abc"; null texts
                    // are added as null.
                    if (tip != null && tip.endsWith("$")) {
                        tip = tip.substring(0, tip.length() - 1);
                    }
                    cfqInfo.cfqNames.add(tip);
                }
            }
        }
    }
}
