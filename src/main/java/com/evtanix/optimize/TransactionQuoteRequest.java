/*
 * Requests quotes for up to two option codes, one after the other. requestQuote keeps the array
 * and asks for codes[0]. receive reads field 3886 and posts a TransactionQuoteUpdate for the quote
 * view. If a second code exists, it then hands codes[1] to the transaction's
 * TransactionPriceRequest, creating that on first use, so the second request starts only after the
 * first answer comes back.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

public class TransactionQuoteRequest
        implements DataReceiver {
    final StockOptionTransaction transaction;
    /**
     * Kept from requestQuote until receive so the first answer can start the request for the
     * second code.
     */
    String[] codes;

    TransactionQuoteRequest(StockOptionTransaction transaction) {
        this.transaction = transaction;
    }

    private int getRequestId() {
        int reqId = -1;
        try {
            reqId = HostSupport.getInstanceId(this);
        } catch (NetException e) {
            e.printStackTrace();
        }
        return reqId;
    }

    public void unregister() {
        HostSupport.removeInstanceId(this);
    }

    /**
     * codes must have at least one element; StockOptionTransactionHandler checks this before
     * calling.
     */
    public void requestQuote(String[] codes) {
        this.codes = codes;
        String stockCode = StockOptionTransaction.buildRequestText(this.transaction, codes[0]);
        if (stockCode != null) {
            RequestDispatcher.sendCommand(StockOptionTransaction.getFrameId(), StockOptionTransaction.getPageId(), getRequestId(), stockCode, true, false);
        }
    }

    @Override
    public void receive(BaseResponse response) {
        if ((response instanceof NetDataResponse)) {
            String result = ((NetDataResponse) response).getStringValue(3886);

            if (result != null) {
                String[] lines = result.split("\n");
                if (lines.length > 1) {
                    // E.g. "a\nb" gives "b"; a one-line result is used as it is.
                    result = lines[1];
                }
                if ((result != null) && (!"".equals(result)) && (StockOptionTransaction.getQuoteView(this.transaction) != null)) {
                    StockOptionTransaction.getHandler(this.transaction).post(new TransactionQuoteUpdate(this, result));
                }
            }
            // This runs even when field 3886 is missing or empty, so a failed first answer still
            // starts the second request. A one-element array stops the chain here.
            if ((this.codes != null) && (this.codes.length > 1)) {
                if (StockOptionTransaction.getPriceRequest(this.transaction) == null)
                    StockOptionTransaction.setPriceRequest(this.transaction, new TransactionPriceRequest(this.transaction));
                StockOptionTransaction.getPriceRequest(this.transaction).requestQuote(this.codes[1]);
            }
        }
    }

    /**
     * Required by DataReceiver; it does nothing here.
     */
    @Override
    public void request() {
    }
}
