/*
 * K-line chart unit built on CurveUnit that keeps a window of bars on screen, pages in older
 * history and reacts to zoom, scroll and mode touches. bindStock registers a request with a bar
 * count, and the answer arrives in onConfigUpdated. That method either lays out a fresh data set
 * or appends live bars while keeping the window pinned to the right end. moveLeft and zoomDown ask
 * the message center for older history once the window nears the first bar, sending the first
 * value of series 1 as the start date. Zoom and scroll presses post delayed handler messages, and
 * release, getDefaultPeriod and getXgTechCode stop them.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;
import java.util.List;

public class KlineCurve extends CurveUnit {

    /**
     * Eight empty titles, installed as the unit's titles on every bindStock.
     */
    private String[] defaultTitles = { "", "", "", "", "", "", "", "" };
    
    // true once the window position has reached the last axis position of the current zoom
    public boolean refreshOverlayVisibility() {
        int index = getWindowPos();
        int zoom = getZoomIndex();
        // getAxisPosList holds one array per zoom level, filled by KlineGraph.layoutContent; its
        // length is the number of bar slots at that zoom. Example: with 60 slots, window 59 gives
        // 60 < 60, false, so the method returns true.
        int maxIndex = getAxisPosList().get(zoom).length;

        boolean canMove = index + 1 < maxIndex;
        return !canMove;
    }

    /**
     * Guards the one-time delayed collapse of the selection listener that bindStock schedules.
     */
    private boolean firstLoad = true;

    /**
     * Collapses an expanded selection listener; every zoom, scroll and item-12 touch removes it
     * from the handler before acting.
     */
    private Runnable refreshTask = new KlineRefreshTask(this);

    @Override
    protected void moveLeft(int steps) {
        // The base move runs first, so the start index read below reflects it.
        super.moveLeft(steps);
        CurveCallback dataObj = getCurveObj();
        CurveGroup graphModel = getGraphModel();
        // A missing source, group or config, or an empty source, only stops the scroll loop.
        if (dataObj != null && dataObj.getCount() > 0
                && graphModel != null && curveData != null) {
            int start = graphModel.getStartIndex();

            // A highlighted config marks that no older bars exist, so at the first bar a toast
            // shows and the scroll loop stops.
            if (curveData.isHighlight() && start <= 0) {
                CustomToast.makeText(HexinApplication.getInstance(), "",
                        2000, 1).show();
                getDefaultPeriod();
            } else if (!graphModel.isComplete() && !curveData.isHighlight()) {
                // History is requested when the window starts within max(10, maxPeriod + 10) bars
                // of the first bar; for example, maxPeriod 60 triggers at start 70 or less.
                if (start <= Math.max(10, AppConfig.getInstance().getMaxPeriod() + 10)) {
                    double[] values = getValues(dataObj);
                    if (values != null) {
                        // The first value of series 1, cast to long, is sent as the start date; an
                        // empty series sends 0.
                        long startDate = values.length > 0 ? (long) values[0] : 0;
                        int requestklineCount = getKlineCount();
                        graphModel.setComplete(true);
                        CurveMessageCenter.getInstance().requestHistory(tag, startDate,
                                requestklineCount);
                        Logger.debug("AM_CURVE", "KlineUnit moveLeft(), request data, start=" + start + ", requestklineCount=" + requestklineCount);
                    }
                }
            } else {
                Logger.debug("AM_CURVE", "KlineUnit moveLeft():isRequestingHistroy=" + graphModel.isComplete() + ", start=" + start);
            }
        } else {
            Logger.error("KlineUnit", "moveLeft():curveobj="
                    + dataObj + ", graphModel="
                    + graphModel + ", dataModel=" + curveData);
            getDefaultPeriod();
        }
    }

    @Override
    protected void onMoveEnd(int step) {
        // With no cursor, or with the window already at the last slot, the same toast is shown;
        // otherwise the touch point moves by step slots and the curve redraws.
        if (!isCursorVisible()) {
            CustomToast.makeText(HexinApplication.getInstance(), "\u5df2\u7ecf\u5230\u8fbe\u6700\u65b0K\u7ebf",
                    2000, 1).show();
        } else if (refreshOverlayVisibility()) {
            CustomToast.makeText(HexinApplication.getInstance(), "\u5df2\u7ecf\u5230\u8fbe\u6700\u65b0K\u7ebf",
                    2000, 1).show();
        } else {
            float x = getParentView().touchX;
            float y = getParentView().touchY;

            // Each step is one bar spacing at the current zoom; for example, step 2 at spacing 8
            // moves the cursor 16 pixels right.
            x = x + step * KlineAxisConfig.getSpacing(getZoomIndex());
            curveGroup.setCurrentPosition(x, y);
            refreshCurve(true);
        }
    }

    @Override
    protected void zoomDown() {
        // After the base zoom handling, the draw range is rebuilt for the current zoom's bar
        // count.
        super.zoomDown();
        CurveGroup graphModel = getGraphModel();
        CurveCallback dataObj = getCurveObj();
        if (dataObj != null && dataObj.getCount() > 0) {
            int zoom = getZoomIndex();
            if (graphModel != null && curveData != null) {
                int axisLen = getDrawCount(zoom);
                int dataCount = dataObj.getCount();

                int start;
                int end;
                end = graphModel.getEndIndex();
                // The right edge is kept while at least axisLen + 5 bars lie before it; otherwise
                // the window starts at bar 0 and shows all data or axisLen bars. Example: end 100
                // and axisLen 40 give 60..100; end 30, axisLen 40 and 200 bars give 0..40.
                if (end >= axisLen + 5) {
                    start = end - axisLen;
                } else if (axisLen >= dataCount) {
                    start = 0;
                    end = dataCount;
                } else {
                    start = 0;
                    end = axisLen;
                }
                setDrawRange(graphModel, start, end);
                Logger.debug("AM_CURVE", "KlineUnit_zoomDown():start=" + start + ", end=" + end + ", zoomindex=" + zoom + ", axisLen=" + axisLen);

                // With no older bars left and the window at the start, a toast shows and both the
                // scroll loop and the zoom-down loop stop.
                if (curveData.isHighlight() && start <= 0 && dataCount > 0) {
                    CustomToast.makeText(HexinApplication.getInstance(), "",
                            2000, 1).show();
                    getDefaultPeriod();
                    getXgTechCode(7);
                } else if (!curveData.isHighlight() && end < Math.max(axisLen + 5, AppConfig.getInstance().getMaxPeriod() + axisLen + 5)) {

                    double[] values = getValues(dataObj);
                    if (values != null) {
                        long startDate = values.length > 0 ? (long) values[0] : 0;
                        int requestkline = getKlineCount();
                        Logger.debug("AM_CURVE", "KlineUnit_zoomDown():request kline requestCount=" + requestkline + ", end=" + end + ", axisLen=" + axisLen);
                        CurveMessageCenter.getInstance().requestHistory(tag, startDate, requestkline);
                    }
                }
            }
        } else {
            Logger.error("KlineUnit", "zoomDown():curveobj is null or no data");
            getDefaultPeriod();
        }
    }

    /**
     * Stops repeated scrolling: clears the loop flag and drops pending message 3, the message that
     * scroll presses post.
     */
    public void getDefaultPeriod() {
        setNeedLoop(false);
        if (handler != null) {
            handler.removeMessages(3);
        }
    }

    /**
     * Returns the last value of series 11, or 0 when the source, series or values are missing or
     * empty.
     */
    public double getLastClose() {
        CurveCallback dataObj = getCurveObj();
        if (dataObj != null) {
            CurveSeriesItem item = dataObj.getSeries(11);
            if (item != null) {
                double[] values = item.getValues();
                if (values != null && values.length > 0) {
                    return values[values.length - 1];
                }
            }
        }
        return 0;
    }

    /**
     * Returns the second-to-last value of series 11, or 0 when fewer than two values exist.
     */
    public double getPrevClose() {
        CurveCallback dataObj = getCurveObj();
        if (dataObj != null) {
            CurveSeriesItem item = dataObj.getSeries(11);
            if (item != null) {
                double[] values = item.getValues();
                if (values != null && values.length > 1) {
                    return values[values.length - 2];
                }
            }
        }
        return 0;
    }



    @Override
    public void onConfigUpdated(CurveConfig model) {
        // Base handling runs even for a null model.
        super.onConfigUpdated(model);
        if (model == null) {
            return;
        }
        Logger.debug("KlineUnit", "KlineUnit_receiveData: kline data coming! isNew=" + model.isVisible());
        // A visible model carries a full data set to lay out; otherwise it carries live bars to
        // append to the current set.
        if (model.isVisible()) {//new data
            int start = 0, end = 0;
            boolean draw = false;
            // For a smooth model, draw is true only when the old window reached the old data's
            // end. Example: 300 bars shown as 260..300 re-anchor to the new end, while 200..240
            // keeps that window.
            if (model.isSmooth()) {
                CurveGroup oldGroup = getGraphModel();
                CurveCallback oldData = getCurveObj();
                // Without old data or an old group, draw stays false and start and end stay 0.
                if (oldData != null && oldGroup != null) {
                    int count = oldData.getCount();
                    start = oldGroup.getStartIndex();
                    end = oldGroup.getEndIndex();
                    draw = start >= 0 && end >= 0 && count > 0 && end >= count;
                }
                // merged bars keep the whole answer's mark of fewer bars than asked: there are still no older ones
                model.setHighlight(curveData != null && curveData.isHighlight());
            } else {
                // A non-smooth model always resets the window to the newest bars.
                draw = true;
            }
            curveData = model;
            CurveCallback dataObj = curveData.getDataSource();
            CurveGroup curveGroup = curveData.getCurveGroup();
            StockParamList techParams = curveData.getPrimaryParams();
            CurveSeriesSet styleConfig = curveData.getStyleConfig();

            if (dataObj != null) {
                // When draw is false the old start and end are kept; when true the window is
                // re-anchored to the data's end and the complete flag is cleared.
                if (!draw) {
                    setKlineRealData(curveGroup, dataObj, start, end);
                } else {
                    setKlineReceiveData(curveGroup, dataObj, true);
                }
                // When the old window is kept, the indicators use the total position count instead
                // of the data index.
                int actualLen = getDataIndex(dataObj);
                if (!draw) {
                    actualLen = getTotalPos();
                }

                // The primary indicator is synced with false and the secondary with true, and both
                // are recomputed over actualLen bars from the same params.
                if (techParams != null) {
                    if (primaryIndicator != null) {
                        primaryIndicator.syncHorizontalIndicator(techParams, false);
                        notifyIndicator(primaryIndicator, actualLen, dataObj);
                    }
                    if (secondaryIndicator != null) {
                        secondaryIndicator.syncHorizontalIndicator(techParams, true);
                        notifyIndicator(secondaryIndicator, actualLen, dataObj);
                    }
                }

                if (stateHolder != null && styleConfig != null) {
                    stateHolder.setDataSource(styleConfig);
                    notifyState(stateHolder, actualLen, dataObj);
                }

                // Axes take the new group, then the range is expanded, floaters are moved and the
                // window position is reapplied, in that order, before the info panel updates.
                CurveGraph graph = getCurveGroup();
                if (graph != null) {
                    List<CurveScale2> temp = graph.getAxes();
                    for (CurveScale2 obj : temp) {
                        obj.setData(curveGroup);
                    }
                    graph.expandRange();
                    graph.updateFloaters();
                    updateWindowPos(getWindowPos());
                }
                updateInfoPanel(infoPanel, model, dataObj);
            }
            
        } else {//real data
            CurveGroup graphModel = getGraphModel();
            CurveCallback dataObj = getCurveObj();
            // Live bars need an existing source and group; otherwise nothing changes except the
            // final redraw.
            if (dataObj != null && graphModel != null) {
                int oldCount = dataObj.getCount();
                int start = graphModel.getStartIndex();
                int end = graphModel.getEndIndex();
                CurveCallback newData = model.getDataSource();
                CurveGroup newGroup = model.getCurveGroup();
                if (newData != null && newGroup != null) {
                    // A shorter new set is rejected; the method returns before notifyDraw and the
                    // old config stays in place.
                    if (newData.getCount() < oldCount) {
                        Logger.error("AM_CURVE", "KlineUnit_receiveData():oldataCount>=newCount ===>" + oldCount + ">=" + newData.getCount());
                        return;
                    }
                    curveData = model;
                    // Clearing complete lets a later history request go out.
                    newGroup.setComplete(false);
                    newGroup.setDataSource(newData);
                    int zoom = getZoomIndex();
                    int drawCount = getDrawCount(zoom);
                    int newCount = newData.getCount();
                    // A draw count of -1 leaves the range untouched, though the curve is still
                    // refreshed.
                    if (drawCount != -1) {
                        // The right edge moves by the number of new bars. If the window then fills
                        // a screen it ends there; otherwise it shows bar 0 to min(drawCount,
                        // newCount). Example: end 100, 2 new bars and drawCount 50 give 52..102.
                        int receiveCount = newCount - oldCount;
                        int newEnd = end + receiveCount;
                        int newStart = 0;

                        if (newEnd >= drawCount) {
                            newStart = newEnd - drawCount;
                        } else {
                            if (drawCount > newCount) {
                                newEnd = newCount;
                            } else {
                                newEnd = drawCount;
                            }
                        }
                        setDrawRange(newGroup, newStart, newEnd);
                        Logger.debug("AM_CURVE", "KlineUnit_receiveData():new Count=" + model.getDataSource().getCount() + ",oldCount="
                                + oldCount + ", oldStart=" + start
                                + ", oldEnd=" + end + ", receiveCOunt=" + receiveCount
                                + ", newStart = " + (newEnd - drawCount)
                                + ", newEnd=" + (end + receiveCount));
                    }

                    refreshCurve(true);
                }
            }
        }

        // Reached on every path except a null model or a rejected shorter set.
        notifyDraw();
    }

    @Override
    public void setKlineReceiveData(CurveGroup curveModel, CurveCallback dataObj, boolean remove) {
        if (curveModel != null && dataObj != null) {
            int dataLen = dataObj.getCount();
            int end;
            // remove true anchors the window to the newest bar and clears complete; false keeps
            // the current end, as when KlineGraph is resized.
            if (remove) {
                curveModel.setComplete(false);
                end = dataLen;
            } else {
                end = curveModel.getEndIndex();
            }
            curveModel.setDataSource(dataObj);
            int zoom = getZoomIndex();
            int drawCount = getDrawCount(zoom);
            Logger.debug("TMP", "get draw count from klineunit isfromReceiveData:"+remove+",need draw count="+drawCount+", currentzoom="+zoom);

            if (drawCount != -1) {
                int start;
                // Examples with drawCount 50: end 120 gives 70..120; end 30 with 30 bars gives
                // 0..30; end 30 with 80 bars gives 0..50.
                if (end >= drawCount) {
                    start = end - drawCount;
                } else {
                    if (drawCount >= dataLen) {
                        start = 0;
                        end = dataLen;
                    } else {
                        start = 0;
                        end = drawCount;
                    }
                }
                setDrawRange(curveModel, start, end);
                Logger.debug("AM_CURVE", "KlineUnit_receiveData: start =" + start + ", end=" + dataLen
                        + ", dataCount=" + dataLen);
            }
        }
    }

    @Override
    public void onItemTouch(CurveItem listener, int touchItem, MotionEvent event) {
        super.onItemTouch(listener, touchItem, event);
        // The base handling runs before these null checks, so it sees every touch.
        if (listener == null || context == null) {
            return;
        }
        switch (touchItem) {
            case 7: {//zoom up
                if (handler != null) {

                    // Each gesture first cancels a pending refreshTask.
                    handler.removeCallbacks(refreshTask);

                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        int zoom = getZoomIndex();
                        // The highest zoom index is KlineAxisConfig.getCount() - 1; at that index
                        // zooming stops with a toast.
                        if (zoom >= (KlineAxisConfig.getCount() - 1)) {
                            //no more zooming up
                            setZoomNeedLoop(false);
                            CustomToast.makeText(HexinApplication.getInstance(), "\u4e0d\u80fd\u518d\u653e\u5927\u4e86",
                                    2000, 1).show();
                        } else {
                            zoom = zoom + 1;
                            setZoomIndex(zoom);
                            if (isCursorVisible()) {
                                int curPos = getWindowPos();
                                // With the cursor shown, the window position is rescaled by the
                                // spacing ratio and clamped to the data. Example: position 30
                                // going from spacing 6 to 8 gives 30*6/8 = 22 by integer division.
                                int newPos = curPos * KlineAxisConfig.getSpacing(zoom - 1) / KlineAxisConfig.getSpacing(zoom);

                                CurveCallback dataObj = getCurveObj();
                                newPos = clampIndex(dataObj, newPos);
                                setWindowPos(newPos);
                            } else {
                                // Without a cursor, the window jumps to the end.
                                moveWindowPosToEnd();
                            }
                            CurveEvent data = new CurveEvent(touchItem);
                            // The zoom is broadcast under this unit's tag as event 11; message 6
                            // with the item is then posted after 80 ms, and release clears the
                            // zoom loop and removes message 6.
                            CurveMessageCenter.getInstance().sendEvent(tag, 11, data);

                            setZoomNeedLoop(true);

                            Message msg = Message.obtain();
                            msg.what = 6;
                            msg.arg1 = touchItem;
                            handler.sendMessageDelayed(msg, 80);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        getXgTechCode(6);
                    }
                }

                break;
            }
            case 8: {//zoom down
                if (handler != null) {

                    handler.removeCallbacks(refreshTask);
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        int zoom = getZoomIndex();
                        // Zoom index 0 is the minimum.
                        if (zoom <= 0) {
                            //no more zooming down
                            Logger.debug("AM_CURVE", "KlineUnit_zoomDown(), zoomindex reach the min!");
                            setZoomNeedLoop(false);
                            CustomToast.makeText(HexinApplication.getInstance(), "\u4e0d\u80fd\u518d\u7f29\u5c0f\u4e86",
                                    2000, 1).show();
                        } else {
                            zoom = zoom - 1;
                            setZoomIndex(zoom);

                            if (isCursorVisible()) {
                                int curPos = getWindowPos();
                                int oldZoom = zoom + 1;
                                // The same rescaling in reverse: position 22 going from spacing 8
                                // to 6 gives 22*8/6 = 29.
                                int newPos = curPos * KlineAxisConfig.getSpacing(oldZoom) / KlineAxisConfig.getSpacing(zoom);
                                CurveCallback curveObj = getCurveObj();
                                newPos = clampIndex(curveObj, newPos);
                                setWindowPos(newPos);
                            } else {
                                moveWindowPosToEnd();
                            }
                            CurveEvent data = new CurveEvent(touchItem);
                            CurveMessageCenter.getInstance().sendEvent(tag, 11, data);
                            setZoomNeedLoop(true);

                            Message msg = Message.obtain();
                            msg.what = 7;
                            msg.arg1 = touchItem;
                            // Message 7 is the one that getXgTechCode(7) removes on release.
                            handler.sendMessageDelayed(msg, 80);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        getXgTechCode(7);
                    }
                }

                break;
            }
            case 9: {
                // On press, a direction-1 event is broadcast, the scroll loop is set, message 3 is
                // posted after 200 ms and message 5 after 500 ms; on release both are dropped.
                int action = event.getAction();
                if (handler != null) {

                    handler.removeCallbacks(refreshTask);

                    if (action == MotionEvent.ACTION_DOWN) {
                        CurveEvent data = new CurveEvent(touchItem);
                        data.direction = 1;
                        CurveMessageCenter.getInstance().sendEvent(tag, 11, data);
                        setNeedLoop(true);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.arg1 = touchItem;
                        handler.sendMessageDelayed(msg, 200);
                        handler.sendEmptyMessageDelayed(5, 500);
                    } else if (action == MotionEvent.ACTION_UP) {
                        getDefaultPeriod();
                        handler.removeMessages(5);
                    }
                }
                break;
            }
            case 10: {
                // Item 10 is handled exactly like item 9.
                int action = event.getAction();
                if (handler != null) {

                    handler.removeCallbacks(refreshTask);

                    if (action == MotionEvent.ACTION_DOWN) {
                        CurveEvent data = new CurveEvent(touchItem);
                        data.direction = 1;
                        CurveMessageCenter.getInstance().sendEvent(tag, 11, data);
                        setNeedLoop(true);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.arg1 = touchItem;
                        handler.sendMessageDelayed(msg, 200);
                        handler.sendEmptyMessageDelayed(5, 500);
                    } else if (action == MotionEvent.ACTION_UP) {
                        getDefaultPeriod();
                        handler.removeMessages(5);
                    }
                }

                break;
            }
            case 12: {
                if (handler != null) {
                    // Cancels the pending collapse and redraws.
                    handler.removeCallbacks(refreshTask);

                }
                notifyDraw();

                if (selectionListener != null) {
                    if (selectionListener.isExpanded()) {
                    }
                }
                break;
            }
            case 16: {
                if (getCurveObj() != null) {
                    // Toggles the axis mode: any mode other than 10 becomes 10, and 10 becomes 0.
                    // KlineGraph sends item 16 when a region bitmap is tapped.
                    int index = getCurveObj().getMode();
                    if (index != 10) {
                        index = 10;
                    } else {
                        index = 0;
                    }
                    CurveMessageCenter.getInstance().setAxisMode(tag, index, getGraphModel());
                }
                break;
            }
            case 20:
                StockInfo stockInfo = getStockInfo();
                if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)) {
                    // Same as FenshiUnit, but the stock is reset with true.
                    saveOverlayData(stockInfo.stockCode);
                    CurveMessageCenter.getInstance().resetStock(stockInfo,true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStockChanged(StockInfo stockInfo) {
        // Builds the same request as FenshiUnit and queues it with the message center under this
        // unit's tag.
        if (stockInfo != null && stockInfo.stockCode != null) {
            RequestStruct request = new RequestStruct();
            request.setCycleType(instanceId);
            request.setStockMarket(stockType);
            request.setTechId(currentTechId);
            request.setNeedsRefresh(true);

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("stockcode", stockInfo.stockCode);
            param.put("stockname", stockInfo.stockName);
            param.put("marketid", stockInfo.marketId);
            request.setParams(param);
            request.setCallback(this);

            String key = tag;
            CurveMessageCenter.getInstance().addRequest(key, request);
        }
    }

    @Override
    public void bindStock(String s, CurveDataStore binder) {
        super.bindStock(s, binder);
        titles = defaultTitles;
        // The tech id is fixed here; the request has no priority, carries the bar count, and is
        // registered under the passed string s rather than the tag.
        currentTechId = 7101;
        StockInfo stockInfo = getStockInfo();
        if (stockInfo != null && stockInfo.stockCode != null) {
            RequestStruct request = new RequestStruct();
            request.setCycleType(instanceId);
            request.setStockMarket(stockType);
            request.setNeedsRefresh(true);
            request.setTechId(currentTechId);
            request.setCallback(this);

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("stockname", stockInfo.stockName);
            param.put("stockcode", stockInfo.stockCode);
            param.put("marketid", stockInfo.marketId);
            param.put("klinecount", "" + getKlineCount());
            request.setParams(param);

            binder.tryAddNode(s, request);
            Logger.debug("KlineUnit", "KlineUnit_notifyCurveCtrlInitComplete():RID="
                    + stockType + ", mCurrentPeriod="
                    + period + ", mCurrentTechId="
                    + currentTechId);
        }

        // The first bind while the selection listener is expanded schedules the collapse after
        // 3000 ms; firstLoad is cleared only then, so a bind without that state tries again next
        // time.
        if (firstLoad) {
            if (handler != null && selectionListener != null && selectionListener.isExpanded()) {
                firstLoad = false;
                handler.postDelayed(refreshTask, 3000);
            }
        }
    }

    @Override
    public void refreshCurve(boolean toMyStock) {
        // Only the secondary indicator and the state holder are recomputed here, over the total
        // position count; nothing happens without a graph model.
        super.refreshCurve(toMyStock);
        CurveCallback curveObj = getCurveObj();
        CurveGroup model = getGraphModel();
        if (model != null) {
            int actualLen = getTotalPos();
            notifyIndicator(secondaryIndicator, actualLen, curveObj);
            notifyState(stateHolder, actualLen, curveObj);
        }
    }

    /**
     * Returns the raw values of series 1, or null when the source or series is missing; moveLeft
     * and zoomDown send its first element as the history start date.
     */
    public double[] getValues(CurveCallback dataObj) {
        double[] values = null;
        if (dataObj != null && dataObj.getSeries(1) != null) {
            values = dataObj.getSeries(1).values;
        }
        return values;
    }

    /**
     * Stops the zoom loop and drops pending messages with the given code: 6 after zooming up, 7
     * after zooming down.
     */
    public void getXgTechCode(int what) {
        setZoomNeedLoop(false);
        if (handler != null) {
            handler.removeMessages(what);
        }
    }
}
