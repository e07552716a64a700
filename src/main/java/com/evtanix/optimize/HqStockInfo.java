package com.evtanix.optimize;

/**
 * StockInfo of a quote list row: the stock kind (market type, e.g. 4082, 4098) under the names the quote pages use, and
 * the row it was picked from.
 */
public class HqStockInfo extends StockInfo {

    private int rowIndex = -1;

    public HqStockInfo(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    public HqStockInfo(String stockName, String stockCode, String marketId) {
        super(stockName, stockCode, marketId);
    }

    public int getStockType() {
        return getStockKind();
    }

    public void setMarketType(int kind) {
        setStockKind(kind);
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
