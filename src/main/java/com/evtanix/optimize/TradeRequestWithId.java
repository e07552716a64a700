package com.evtanix.optimize;

/** Opens a page inside a given frame: new TradeRequestWithId(actionType, frameId, pageId). */
public class TradeRequestWithId extends RequestMessage {

    public TradeRequestWithId(int actionType, int frameId, int pageId) {
        super(actionType, pageId);
        setFrameId(frameId);
    }
}
