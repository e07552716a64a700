/*
 * Intraday chart unit built on CurveUnit. bindStock picks a tech id from a bit of the stock type
 * and registers a data request with the binder, and onStockChanged queues the same kind of request
 * with the message center. Each request names this unit as its callback, so answers arrive in
 * onConfigUpdated. That method wires the data source into the curve group, pushes the primary
 * indicator to the color view, feeds every axis, and sets or clears the clear listener's text
 * before redrawing. The color view given to setCurveColorView shares the indicator model and is
 * detached on cancel.
 */
package com.evtanix.optimize;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.view.CurveColorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FenshiUnit extends CurveUnit {

    /**
     * Static, so every FenshiUnit shares this one formatter.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("", Locale.getDefault());
    /**
     * Optional legend view; after new data it shows the primary indicator's model, and cancel
     * clears that model.
     */
    private CurveColorView colorView;

    public void setCurveColorView(CurveColorView view) {
        this.colorView = view;
    }

    @Override
    public void onConfigUpdated(CurveConfig model) {
        // The super call runs even for a null model; only the work below is skipped.
        super.onConfigUpdated(model);
        if (model == null) {
            return;
        }
        Log.i("FenshiUnit", "FenshiUnit_receiveData():techid=" + model.getDataId() + ",dataCount=" + model.getDataCount());

        // The new config replaces the unit's data before any derived state is rebuilt from it.
        curveData = model;
        CurveCallback dataObj = curveData.getDataSource();
        CurveGroup curveGroup = curveData.getCurveGroup();
        StockParamList indicator = curveData.getPrimaryParams();
        boolean hasIndicator = false;
        // Both group and source are needed; the draw range then spans the whole data set, from 0
        // to the source's count.
        if (curveGroup != null && dataObj != null) {
            curveGroup.setDataSource(dataObj);
            setDrawRange(curveGroup, 0, dataObj.getCount());
        }

        // Computed even when dataObj is null, but it is used only when an indicator is present.
        int actualLen = getDataIndex(dataObj);
        // Both the config's primary params and this unit's primary indicator must exist; only then
        // does hasIndicator become true.
        if (indicator != null && primaryIndicator != null) {
            hasIndicator = true;
            primaryIndicator.setCurveModel(indicator);
            notifyIndicator(primaryIndicator, actualLen, dataObj);

            if (colorView != null) {
                colorView.setTextViewModel(primaryIndicator.getCurveModel());
                colorView.invalidate();
            }
        }

        // Axes receive the curve group after the content layout, and floaters are updated last.
        CurveGraph graph = getCurveGroup();
        if (graph != null) {
            graph.layoutContent();
            List<CurveScale2> temp = graph.getAxes();
            for (CurveScale2 obj : temp) {
                obj.setData(curveGroup);
            }
            graph.updateFloaters();
        }
        // With a clear listener, its text is the formatted current time when an indicator was
        // updated and empty otherwise; without one, the surface view's request time is updated
        // instead.
        if (clearListener != null) {
            if (hasIndicator) {
                Date date = new Date(System.currentTimeMillis());
                clearListener.setText(DATE_FORMAT.format(date)+"");
            } else {
                clearListener.setText("");
            }
        } else {
            if (surfaceView != null) {
                surfaceView.updateRequestTime();
            }
        }
        notifyDraw();
    }

    @Override
    public void onItemTouch(CurveItem listener, int touchItem, MotionEvent event) {
        super.onItemTouch(listener, touchItem, event);

        // Touch item 20 saves overlay data for the current stock code and resets the stock with
        // false (KlineCurve passes true); other items get only the base handling.
        switch (touchItem) {
            case 20:
                StockInfo stockInfo = getStockInfo();
                if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)){
                    saveOverlayData(stockInfo.stockCode);
                    CurveMessageCenter.getInstance().resetStock(stockInfo,false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStockChanged(StockInfo stockInfo) {
        // A stock without a code sends nothing; the request carries the current cycle, market and
        // tech id, is keyed by this unit's tag and calls back into onConfigUpdated.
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
        // The base binding runs first, so stockType and getStockInfo below reflect the newly bound
        // stock.
        super.bindStock(s, binder);
        // The tech id depends on one bit of the stock type and is also used as the request
        // priority below.
        currentTechId = CurveResources.hasBit4(stockType) ? 7002 : 7001;
        StockInfo stockInfo = getStockInfo();
        if (stockInfo != null && stockInfo.stockCode != null) {
            RequestStruct request = new RequestStruct();
            request.setCycleType(instanceId);
            request.setStockMarket(stockType);
            request.setTechId(currentTechId);
            request.setPriority(currentTechId);
            request.setNeedsRefresh(true);

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("stockcode", stockInfo.stockCode);
            param.put("marketid", stockInfo.marketId);
            param.put("stockname", stockInfo.stockName);

            request.setParams(param);
            request.setCallback(this);

            // Registered with the binder under this unit's tag, not under the passed string.
            binder.tryAddNode(tag, request);
            Log.i("FenshiUnit", "FenshiUnit_notifyCurveCtrlInitComplete():RID="
                    + stockType + ", mCurrentPeriod="
                    + period + ", mCurrentTechId="
                    + currentTechId);
        }

    }

    @Override
    public void refreshCurve(boolean b) {
        // After the base refresh, the color view is redrawn as well.
        super.refreshCurve(b);
        if (colorView != null) {
            colorView.invalidate();
        }
    }

    @Override
    public void cancel() {
        // After the base cancel, the indicator model is detached from the color view.
        super.cancel();
        if (colorView != null) {
            colorView.setTextViewModel(null);
        }
    }

}
