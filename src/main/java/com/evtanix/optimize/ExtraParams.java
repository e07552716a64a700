package com.evtanix.optimize;

import java.util.HashMap;

/**
 * A stock that carries int-keyed extra values (param type 21): new ExtraParams(name, code[, market]). The callers put
 * the page to open after the trade login under key 2607 (set, addParam, setValue, putParams, setPageParam,
 * setPageInfo are the same put); getPageId reads it back.
 */
public class ExtraParams extends StockInfo {

    public static final int KEY_PAGE = 2607;
    /** The tech indicator a K-line page opens with (a picked condition's indicator). */
    public static final int KEY_TECH = 7100;

    private final HashMap<Integer, Integer> extras = new HashMap<Integer, Integer>();

    public ExtraParams() {
    }

    public ExtraParams(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    public ExtraParams(String stockName, String stockCode, String marketId) {
        super(stockName, stockCode, marketId);
    }

    public void set(int key, int value) {
        extras.put(key, value);
    }

    public void addParam(int key, int value) {
        set(key, value);
    }

    public void setValue(int key, int value) {
        set(key, value);
    }

    public void putParams(int key, int value) {
        set(key, value);
    }

    public void setPageParam(int key, int value) {
        set(key, value);
    }

    public void setPageInfo(int key, int value) {
        set(key, value);
    }

    public void setFrameIds(int key, int value) {
        set(key, value);
    }

    /** The value under key, or -1. */
    public int get(int key) {
        Integer v = extras.get(key);
        return v == null ? -1 : v;
    }

    /** The page to open after the login (key 2607), or -1. */
    public int getPageId() {
        return get(KEY_PAGE);
    }

    public StockInfo getStockInfo() {
        return this;
    }
}
