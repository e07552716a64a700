package com.evtanix.optimize;

/** The statistics sender as JieDuanTjDismissListener sees it; CbasSender implements it. */
public interface TradeManager {
    void setPageData(int pageId, Object data);
}
