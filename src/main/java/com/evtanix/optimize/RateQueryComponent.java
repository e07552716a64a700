package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;

/** Asks for the credit account's collateral rate on its own instance and hands the answer to the page's handler (8). */
public class RateQueryComponent implements DataReceiver {
    private final RzrqDbpTransaction page;
    private int frame, pageId;
    private String body;

    public RateQueryComponent(RzrqDbpTransaction page) {
        this.page = page;
    }

    /** Keeps the query (frame, page, body) and sends it. */
    public void query(int frame, int pageId, String body) {
        this.frame = frame;
        this.pageId = pageId;
        this.body = body;
        request();
    }

    @Override
    public void request() {
        if (frame == 0) {
            return;
        }
        try {
            MiddlewareProxy.request(frame, pageId, InstanceRegistry.register(this), body);
        } catch (RequestException e) {
            Logger.debug("RateQueryComponent", e.toString());
        }
    }

    @Override
    public void receive(QuoteBase data) {
        DbpMessageHandler handler = RzrqDbpTransaction.getMessageHandler(page);
        if (data instanceof TableQuote && handler != null) {
            handler.obtainMessage(DbpMessageHandler.UPDATE_RATE, data).sendToTarget();
        }
    }
}
