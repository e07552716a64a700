package com.evtanix.optimize;

/**
 * A stock: name, code and market id, as the callers pass them: new StockInfo(name, code[, market]). The callers read
 * the same values under other field names too (code = stockCode, name = stockName, market/marketCode/marketType =
 * marketId); the constructors and setters fill every name, and the getters read the main name, falling back to the
 * others when only they were assigned.
 */
public class StockInfo {

    public String stockName;
    public String stockCode;
    public String marketId;
    public String name;
    public String code;
    public String market;
    public String marketCode;
    public String marketType;

    public String pinyin;
    public int marketOrder;
    public String extraData;
    public int columnId;
    public int rowId;
    public String chargeAmount;
    public String canUse;
    public String manualCode;
    public String productType;
    public String eventCode;
    private java.util.HashMap<String, String> params;
    private int stockKind;
    private String label;

    public StockInfo() {
    }

    public StockInfo(String stockName, String stockCode) {
        this(stockName, stockCode, null);
    }

    public StockInfo(String stockName, String stockCode, String marketId) {
        setStockName(stockName);
        setStockCode(stockCode);
        setMarketId(marketId);
    }

    public String getStockName() {
        return first(stockName, name);
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
        this.name = stockName;
    }

    public String getStockCode() {
        return first(stockCode, code);
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
        this.code = stockCode;
    }

    public String getMarketId() {
        return first(first(marketId, marketCode), first(market, marketType));
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
        this.market = marketId;
        this.marketCode = marketId;
        this.marketType = marketId;
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    /** A stock is valid once it has a code. */
    public boolean isValid() {
        String c = getStockCode();
        return c != null && c.trim().length() > 0;
    }

    public boolean hasMarketId() {
        String m = getMarketId();
        return m != null && m.trim().length() > 0;
    }

    public boolean hasMarketCode() {
        return hasMarketId();
    }

    public boolean hasMarket() {
        return hasMarketId();
    }

    /** Code, name and market are all known. */
    public boolean isComplete() {
        String n = getStockName();
        return isValid() && hasMarketId() && n != null && n.trim().length() > 0;
    }

    /** Extra key/value parameters of the stock (e.g. "tabid"), or null. */
    public java.util.HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(java.util.HashMap<String, String> params) {
        this.params = params;
    }

    public int getStockKind() {
        return stockKind;
    }

    public void setStockKind(int stockKind) {
        this.stockKind = stockKind;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "StockInfo[" + getStockName() + "," + getStockCode() + "," + getMarketId() + "]";
    }
}
