/*
 * Per-page registry for one stock: a listener, four role lists of StructCallback, a current
 * struct, and the RequestStruct list whose parameter maps it rewrites. setPeriod and setQuan each
 * write one key into every request's map and drop date and klinecount.
 * changeStructHistoryKlineParams writes date and klinecount, and clearDates drops only date. All
 * four skip requests whose map is null. The getters hand out the live lists, so callers' edits
 * change this page.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

public class CurveCtrlPage
{
    private CurveCtrlListener listener;
    private String stockCode;
    private ArrayList<StructCallback> dataStructs;
    private ArrayList<StructCallback> curveStructs;
    private ArrayList<StructCallback> otherStructs;
    /**
     * replaceRequestStruct matches these by cycle type.
     */
    private ArrayList<RequestStruct> requestStructs;
    private StructCallback currentStruct;
    private ArrayList<StructCallback> drawStructs;

    public CurveCtrlPage()
    {
        this.listener = null;
        this.stockCode = null;
        this.dataStructs = new ArrayList<StructCallback>();
        this.curveStructs = new ArrayList<StructCallback>();
        this.otherStructs = new ArrayList<StructCallback>();
        this.drawStructs = new ArrayList<StructCallback>();
        this.requestStructs = new ArrayList<RequestStruct>();
        this.currentStruct = null;
    }

    public void addCurveStruct(final StructCallback callback) {
        this.curveStructs.add(callback);
    }

    public void addDataStruct(final StructCallback callback) {
        this.dataStructs.add(callback);
    }

    public void addOtherStruct(final StructCallback callback) {
        this.otherStructs.add(callback);
    }

    public void clearDates() {
        for (final RequestStruct requestStruct : this.requestStructs) {
            if (requestStruct.getRequestParams() != null) {
                requestStruct.getRequestParams().remove("date");
            }
        }
    }

    public CurveCtrlListener getListener() {
        return this.listener;
    }

    public ArrayList<RequestStruct> getRequestStructs() {
        return this.requestStructs;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public boolean isListener(final CurveCtrlListener curveCtrlListener) {
        // Compares by identity, not equals.
        return this.listener == curveCtrlListener;
    }

    public void replaceRequestStruct(final RequestStruct replacementStruct) {
        // A null argument throws IllegalStateException. Otherwise at most one struct with the same
        // cycle type is removed, and the replacement is appended at the end, so it moves behind
        // the others even when it takes an old one's place.
        if (replacementStruct == null) {
            throw new IllegalStateException("CurveCtrlPage_replaceStruct:requestStruct 不能为空!");
        }
        final int cycleType = replacementStruct.getCycleType();
        RequestStruct removeStruct = null;
        // the last struct with the same key is the one that gets replaced
        for (final RequestStruct requestStruct : this.requestStructs) {
            if (requestStruct != null && requestStruct.getCycleType() == cycleType) {
                removeStruct = requestStruct;
            }
        }
        if (removeStruct != null) {
            this.requestStructs.remove(removeStruct);
        }
        this.requestStructs.add(replacementStruct);
    }

    public void setCurrentStruct(final StructCallback currentStruct) {
        this.currentStruct = currentStruct;
    }

    public void setListener(final CurveCtrlListener listener) {
        this.listener = listener;
    }

    public void setPeriod(final int n) {
        // Negative values throw IllegalStateException; the value is stored as its decimal string,
        // so 5 becomes "5".
        if (n >= 0) {
            for (final RequestStruct requestStruct : this.requestStructs) {
                if (requestStruct.getRequestParams() != null) {
                    requestStruct.getRequestParams().put("period", "" + n);
                    requestStruct.getRequestParams().remove("date");
                    requestStruct.getRequestParams().remove("klinecount");
                }
            }
            return;
        }
        throw new IllegalStateException("CurveCtrlPage_replaceStruct:requestStruct 不能为空!");
    }

    public void setQuan(final int n) {
        // Same rules as setPeriod, under the quan key.
        if (n >= 0) {
            for (final RequestStruct requestStruct : this.requestStructs) {
                if (requestStruct.getRequestParams() != null) {
                    requestStruct.getRequestParams().put("quan", "" + n);
                    requestStruct.getRequestParams().remove("date");
                    requestStruct.getRequestParams().remove("klinecount");
                }
            }
            return;
        }
        throw new IllegalStateException("changeStructCFQParams:state 不能为空!");
    }

    public void addRequestStruct(final RequestStruct requestStruct) {
        this.requestStructs.add(requestStruct);
    }

    public void setStockCode(final String stockCode) {
        this.stockCode = stockCode;
    }

    public StructCallback getCurrentStruct() {
        return this.currentStruct;
    }

    public void addDrawStruct(final StructCallback structCallback) {
        this.drawStructs.add(structCallback);
    }

    public ArrayList<StructCallback> getDataStructs() {
        return this.dataStructs;
    }

    public ArrayList<StructCallback> getCurveStructs() {
        return this.curveStructs;
    }

    public ArrayList<StructCallback> getOtherStructs() {
        return this.otherStructs;
    }

    public ArrayList<StructCallback> getDrawStructs() {
        return this.drawStructs;
    }

    public void changeStructHistoryKlineParams(final long date, final int n) {
        // Both values must be zero or more, or IllegalStateException is thrown before any map
        // changes; both are stored as decimal strings in every map.
        if (n < 0) {
            throw new IllegalStateException("changeStructHistoryKlineParams:endTime 不能为空!");
        }
        if (date < 0L) {
            throw new IllegalStateException("changeStructHistoryKlineParams:count 不能为空!");
        }
        for (final RequestStruct requestStruct : this.requestStructs) {
            if (requestStruct.getRequestParams() != null) {
                requestStruct.getRequestParams().put("date", "" + date);
                requestStruct.getRequestParams().put("klinecount", "" + n);
            }
        }
    }
}
