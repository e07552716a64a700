/*
 * Runnable that sends the today-new-stock request with the poller's instance id; when isXyMode
 * reports true it adds a fixed control-parameter string, otherwise it sends no extra parameters.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

class StockListPollTask implements Runnable {
    final StockListPoller poller;

    StockListPollTask(StockListPoller stocklistpoller) {
        super();
        poller = stocklistpoller;
    }

    @Override
    public void run() {
        if (XgsgPLNewRule.isXyMode(poller.page))
            RequestDispatcher.request(XgsgPLNewRule.TODAY_NEWSTOCK_FRAMEID, XgsgPLNewRule.TODAY_NEWSTOCK_PAGEID, poller.getRequestId(), "ctrlcount=1\nctrlid_0=2016\nctrlvalue_0=rzrq");
        else
            RequestDispatcher.request(XgsgPLNewRule.TODAY_NEWSTOCK_FRAMEID, XgsgPLNewRule.TODAY_NEWSTOCK_PAGEID, poller.getRequestId(), null);
    }
}
