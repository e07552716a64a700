package com.evtanix.optimize;

/**
 * Reply of a server stock search (8001/8002): a table in time is shown as the suggestions; an
 * empty, late or failed answer falls back to the local stock list.
 */
class ServerSearchCallback implements RequestCallback {

    private final StockListAdapter2 adapter;
    private final String keyword;

    ServerSearchCallback(StockListAdapter2 adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void receiveData(QuoteBase data, BaseRequestHandler handler) {
        if (!adapter.isWithinTimeout(handler)) {
            return;
        }
        adapter.cancelPendingRequests();
        if (!(data instanceof DataTable) || !adapter.handleServerResponse((DataTable) data, keyword)) {
            adapter.queryAndDispatch(keyword);
        }
    }
}
