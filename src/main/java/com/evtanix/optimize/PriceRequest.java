/*
 * The bottom bar's DataReceiver. request() sends command 2205/1269 with this object's instance id
 * and the bar's current code. receive() turns the reply into IndexData, stores it on the bar and
 * posts the view update.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.fenshitab.view.SimpleIndexView;

/** The bottom bar's index quote: asks for the bar's current code and shows name and price in its index view. */
public class PriceRequest implements DataReceiver {
    private final GGButton owner;

    public PriceRequest(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void request() {
        String code = GGButton.getStockCode(owner);
        // With no code there is nothing to ask for, so no command is sent and no reply arrives.
        if (code == null || code.length() == 0) {
            return;
        }
        try {
            // The body is a CRLF-led key line, e.g. code 600000 gives "\r\nstockcode=600000". A
            // failed send is only printed and is not retried.
            MiddlewareProxy.sendCommand(2205, 1269, InstanceRegistry.getInstanceId(this), "\r\nstockcode=" + code);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        request();
    }

    @Override
    public void receive(QuoteBase data) {
        final IndexData data2 = GGButton.buildIndexData(owner, data, GGButton.DATAIDS_DP_PRICE);
        // A reply that buildIndexData cannot use leaves the stored data and the view as they were.
        if (data2 == null) {
            return;
        }
        GGButton.setIndexData(owner, data2);
        // The data is stored on the calling thread, but the view is only touched in a runnable
        // posted to the bar's thread.
        owner.post(new Runnable() {
            @Override
            public void run() {
                SimpleIndexView view = GGButton.getIndexView(owner);
                if (view != null) {
                    view.setStockName(data2.getValue(55));
                    view.setCurrentPrice(data2.getValue(10), data2.getColor(10));
                }
            }
        });
    }
}
