package com.evtanix.optimize;

/**
 * A jump another app asked for (JumpCache.pendingJump, JumpFromOtherAppReceiver.jumpInfo): the page to open, the stock
 * to open it with, where it came from, and the pages on which the jump counts as done. The getJump* names read the
 * same values as getTargetPage / getStockCode / getMarketId.
 */
public class JumpInfo {

    private int targetPage = -1;
    private String stockCode;
    private String marketId;
    private String source;
    private boolean jumpEnabled;
    private int[] targetPageIds;

    public int getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }

    public int getJumpPageId() {
        return targetPage;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getJumpStockCode() {
        return stockCode;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getJumpMarketId() {
        return marketId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isJumpEnabled() {
        return jumpEnabled;
    }

    public void setJumpEnabled(boolean jumpEnabled) {
        this.jumpEnabled = jumpEnabled;
    }

    public int[] getTargetPageIds() {
        return targetPageIds;
    }

    public void setTargetPageIds(int[] targetPageIds) {
        this.targetPageIds = targetPageIds;
    }
}
