package com.evtanix.optimize;

/** Opens a page inside a given frame: new TradeRequestWithId(actionType, frameId, pageId). */
public class TradeRequestWithId extends RequestMessage {

    public TradeRequestWithId(int actionType, int frameId, int pageId) {
        super(actionType, pageId);
        setFrameId(frameId);
    }

    /** A stock given to the trading frame names the page to open in it (key 2607), as the holdings' rows name it. */
    @Override
    public void setParam(RuntimeParam param) {
        if (param != null && param.getValue() instanceof ExtraParams && ((ExtraParams) param.getValue()).getPageId() < 0) {
            ((ExtraParams) param.getValue()).setPageParam(ExtraParams.KEY_PAGE, getPageId());
        }
        super.setParam(param);
    }
}
