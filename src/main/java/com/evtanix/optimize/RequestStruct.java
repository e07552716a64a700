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
    private boolean ignorePermission;
    private boolean copied;
    private int sessionTag;
    private Object extra;
    private CurveUnit listener;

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

    // The curve engine's names: the tech (data) id is the request id, the unit id is the cycle
    // type the unit sets, and the curve id (rid) the unit sends as request type is kept as
    // stockMarket.

    public int getId() { return this.techId; }

    public void setId(final int id) { this.techId = id; }

    public void setDataId(final int dataId) { this.techId = dataId; }

    /** Techs 1000..2000 are the net (subscribed) techs. */
    public int getCurveType() { return this.techId; }

    public int getUnitId() { return this.cycleType; }

    public void setRequestType(final int rid) { this.stockMarket = rid; }

    public int getPropNames() { return this.stockMarket; }

    public void setPropNames(final int rid) { this.stockMarket = rid; }

    /** The curve id (rid) the engine keys its tech lists by. */
    public int getPageId() { return this.stockMarket; }

    /** Only the main unit (time-share or K line) asks with needsRefresh; its data is the cached one. */
    public boolean isMainUnit() { return this.needsRefresh; }

    public boolean isCacheable() { return this.needsRefresh; }

    /** Requests that ignore permissions are never filtered by hidden techs. */
    public boolean isFlagged() { return ignorePermission; }

    public void setIgnorePermission(final boolean ignorePermission) { this.ignorePermission = ignorePermission; }

    public void setCopied(final boolean copied) { this.copied = copied; }

    public boolean isCopied() { return copied; }

    public void setSessionTag(final int sessionTag) { this.sessionTag = sessionTag; }

    public Object getExtra() { return extra; }

    public void setExtra(final Object extra) { this.extra = extra; }

    public CurveUnit getListener() { return listener; }

    public void setListener(final CurveUnit listener) { this.listener = listener; }

    /** Called once the store has queued the request: it now waits for its reply. */
    public void onAdded() { this.pending = true; }
}
