package com.evtanix.optimize;

/**
 * The parameter a page is opened with: a type (1 StockInfo, 4 url, 5 page id, 12 Bundle, 19 browser entity,
 * 21 ExtraParams, ...) and its value. RequestParam2 and HqStockParam are the same holder under other names.
 * The callers finish building a parameter with a no-argument call (prepare, init, build, ... below) before they send it;
 * that marks it ready, which isReady reports.
 */
public class RuntimeParam {

    protected int type;
    protected Object value;
    /** False when the page opened with it should not refresh on its own. */
    public boolean autoRefresh = true;
    private boolean ready;

    public RuntimeParam(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValueType() {
        return type;
    }

    public int getParamType() {
        return type;
    }

    public int getKind() {
        return type;
    }

    public int getPageType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Object getData() {
        return value;
    }

    public Object getParam() {
        return value;
    }

    public Object getPayload() {
        return value;
    }

    public Object getParamValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setParamValue(Object value) {
        this.value = value;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.value = stockInfo;
    }

    /**
     * The value as an int when it is a number (e.g. the page id of type 5), else the type (the code that pages test
     * before reading a carried object with getData, e.g. 26 for a new share's row map).
     */
    public int getCode() {
        return value instanceof Number ? ((Number) value).intValue() : type;
    }

    /** The value as text (e.g. the url of type 4), or null. */
    public String getUrl() {
        return value == null ? null : value.toString();
    }

    public String getStringValue() {
        return getUrl();
    }

    public boolean isReady() {
        return ready;
    }

    public void prepare() {
        ready = true;
    }

    public void init() {
        prepare();
    }

    public void build() {
        prepare();
    }

    public void finish() {
        prepare();
    }

    public void enable() {
        prepare();
    }

    public void setFlag() {
        prepare();
    }

    public void markFromList() {
        prepare();
    }

    public void setStockListFlag() {
        prepare();
    }

    @Override
    public String toString() {
        return "RuntimeParam(" + type + "," + value + ")";
    }
}
