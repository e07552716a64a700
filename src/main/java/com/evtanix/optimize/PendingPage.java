package com.evtanix.optimize;

/** A page to open when Hexin resumes (the portrait page after the landscape chart), with its stock. */
public class PendingPage {

    private final int frameId;
    private StockInfo stockInfo;

    public PendingPage(int frameId) {
        this.frameId = frameId;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }
}
