package com.evtanix.optimize;

import java.util.TimerTask;

/**
 * A server search that has not answered in time is dropped and the local stock list searched.
 */
class RequestTimeoutTask extends TimerTask {

    private final StockListAdapter2 adapter;

    RequestTimeoutTask(StockListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.requestTimes.isEmpty()) {
            return;
        }
        adapter.cancelPendingRequests();
        adapter.queryAndDispatch(adapter.keyword);
    }
}
