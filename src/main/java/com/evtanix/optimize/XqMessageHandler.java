/*
 * Handler for StockOptionXQ that routes codes to its static helpers. Code 5 clears the inputs and
 * then re-requests the stock list; 2 updates the list from a DataTable; 3 sends a query; 1 handles
 * a NamedItem. msg.obj must hold the type its case casts to, and other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class XqMessageHandler
        extends Handler {
    final StockOptionXQ xq;

    private XqMessageHandler(StockOptionXQ xq) {
        this.xq = xq;
    }

    /**
     * The second argument is never used; this constructor only forwards to the private one.
     */
    public XqMessageHandler(StockOptionXQ xq, AmountTextWatcher ignored) {
        this(xq);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                StockOptionXQ.clearInputsOf(this.xq);
                StockOptionXQ.requestStockListOf(this.xq);
                break;
            case 2:
                StockOptionXQ.updateStockListOf(this.xq, (DataTable) msg.obj);
                break;
            case 3:
                StockOptionXQ.sendQueryOf(this.xq);
                break;
            case 1:
                StockOptionXQ.handleResponseOf(this.xq, (NamedItem) msg.obj);
        }
    }
}
