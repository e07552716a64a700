package com.evtanix.optimize;

/** RequestPacket with an int flag: new TradeRequestWithFlag(actionType, pageId, (byte) 1, flag). */
public class TradeRequestWithFlag extends RequestPacket {

    private final int flag;

    public TradeRequestWithFlag(int actionType, int pageId, byte requestType, int flag) {
        super(actionType, pageId, requestType);
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
