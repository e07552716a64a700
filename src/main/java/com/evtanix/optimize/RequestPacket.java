package com.evtanix.optimize;

/**
 * Opens a quote page for a stock: new RequestPacket(actionType, pageId, (byte) 1[, market]). The market may be null.
 * HqPageRequest and FrameTarget are the same request under other names.
 */
public class RequestPacket extends RequestMessage {

    protected byte requestType;
    protected String market;
    protected boolean replaceCurrent;

    public RequestPacket(int actionType, int pageId, byte requestType) {
        this(actionType, pageId, requestType, null);
    }

    public RequestPacket(int actionType, int pageId, byte requestType, String market) {
        super(actionType, pageId);
        this.requestType = requestType;
        this.market = market;
    }

    public byte getRequestType() {
        return requestType;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /** True when the page replaces the current one instead of opening on top of it. */
    public boolean isReplaceCurrent() {
        return replaceCurrent;
    }

    public void setReplaceCurrent(boolean replaceCurrent) {
        this.replaceCurrent = replaceCurrent;
    }
}
