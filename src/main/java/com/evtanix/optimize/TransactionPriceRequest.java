/*
 * Requests a quote for a single option code and writes part of the answer into the trading
 * screen's price view. requestQuote builds the text through StockOptionTransaction and sends it
 * under this object's instance id. receive takes field 3886, keeps its second line when there is
 * more than one, and posts a TransactionPriceUpdate so the view changes on the screen handler's
 * thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

public class TransactionPriceRequest
        implements DataReceiver {
    final StockOptionTransaction transaction;

    TransactionPriceRequest(StockOptionTransaction transaction) {
        this.transaction = transaction;
    }

    private int getRequestId() {
        // If HostSupport cannot give an id, -1 is returned and the request is still sent with it.
        int reqId = -1;
        try {
            reqId = HostSupport.getInstanceId(this);
        } catch (NetException e) {
            e.printStackTrace();
        }
        return reqId;
    }

    /**
     * Drops the instance id HostSupport holds for this object.
     */
    public void unregister() {
        HostSupport.removeInstanceId(this);
    }

    public void requestQuote(String code) {
        String stockCode = StockOptionTransaction.buildRequestText(this.transaction, code);
        // A null from buildRequestText means nothing is sent.
        if (stockCode != null) {
            RequestDispatcher.sendCommand(StockOptionTransaction.getFrameId(), StockOptionTransaction.getPageId(), getRequestId(), stockCode, true, false);
        }
    }

    @Override
    public void receive(BaseResponse response) {
        if ((response instanceof NetDataResponse)) {
            String result = ((NetDataResponse) response).getStringValue(3886);
            if (result != null) {
                // E.g. "a\nb\n" splits into ["a","b"] and "b" is used; a one-line result is used
                // as it is.
                String[] lines = result.split("\n");
                if (lines.length > 1) {
                    result = lines[1];
                }
                // An empty result, or no price view, means no update is posted.
                if ((result != null) && (!"".equals(result)) && (StockOptionTransaction.getPriceView(this.transaction) != null)) {
                    StockOptionTransaction.getHandler(this.transaction).post(new TransactionPriceUpdate(this, result));
                }
            }
        }
    }

    /**
     * Required by DataReceiver; it does nothing here, and requestQuote is the entry point.
     */
    @Override
    public void request() {
    }
}
