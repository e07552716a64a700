package com.evtanix.optimize;

import android.util.Log;

import java.util.HashMap;

/**
 * Describes one data request: a parameter map, market, tech id, cycle type, priority and callback.
 * pending starts false, and the other fields keep Java defaults.
 */
public class RequestStruct
{
    private HashMap<String, String> params;
    private int stockMarket;
    private boolean needsRefresh;
    private int techId;
    private int cycleType;
    private KlineDataListener callback;
    private int priority;
    private boolean pending;

    public KlineDataListener getCallback() {
        return this.callback;
    }

    public int getCycleType() {
        return this.cycleType;
    }

    /**
     * getParams and getRequestParams return the same map. It is null until setParams is called.
     */
    public HashMap<String, String> getParams() {
        return this.params;
    }

    public HashMap<String, String> getRequestParams() {
        return this.params;
    }

    public int getStockMarket() {
        return this.stockMarket;
    }

    public int getTechId() {
        return this.techId;
    }

    public boolean isNeedsRefresh() {
        return this.needsRefresh;
    }

    public void setCallback(final KlineDataListener mListener) {
        this.callback = mListener;
    }

    public void setCycleType(final int cycleType) {
        this.cycleType = cycleType;
    }

    public void setNeedsRefresh(final boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Stores the caller's map itself, so edits made through CurveCtrlPage also show in that map.
     */
    public void setParams(final HashMap<String, String> params) {
        this.params = params;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public void setStockMarket(final int stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setTechId(final int techId) {
        this.techId = techId;
    }

    public boolean isPending() { return pending; }
    public void setPending(final boolean b) { pending = b; }

    /**
     * Does nothing when params is null. Missing keys print as "null".
     */
    public void logRequest() {
        if (params != null) {
            Log.i("CURVE_DATA", "request_dump:PERIOD = " + params.get("period") + "STOCKCODE = " + params.get(
                    "stockcode") + " KLINECOUNT = " + params.get("klinecount") + "techid =" +techId);
        }
    }

    public RequestStruct() {
        this.pending = false;
    }
}
