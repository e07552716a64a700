/*
 * Fetches a quote for StockOptionXQ's stock code and spreads the answer over its views. request
 * sends a stockcode= line under ids 4004 and this object's instance id. receive reads five rows of
 * the returned table, picks one colour, and posts one Runnable per view to the StockOptionXQ
 * handler so the views change on that handler's thread. Each row is checked on its own, so a
 * partial answer still updates what it can.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class XqQuoteRequest
        implements DataReceiver {
    final StockOptionXQ xq;

    private XqQuoteRequest(StockOptionXQ xq) {
        this.xq = xq;
    }

    public XqQuoteRequest(StockOptionXQ xq, AmountTextWatcher ignored) {
        this(xq);
    }

    private int getRequestId() {
        int reqId = -1;
        try {
            // If HostSupport cannot give an id, -1 is returned and the request is still sent with
            // it.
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

    @Override
    public void receive(BaseResponse response) {
        if ((response instanceof DataTableSource)) {
            DataTableSource data = (DataTableSource) response;
            // Slot use: 0 and 1 feed the name, 2 the value text and its colour, 3 the difference,
            // and 4 the rate.
            int[] retIds = {55, 4, 10, 6, 34818};
            if (data.getRowCount() > 0) {
                String[] stockNameNewArray = data.getStringRow(retIds[0]);
                String[] stockNameOldArray = data.getStringRow(retIds[1]);
                String[] priceArray = data.getStringRow(retIds[2]);
                int[] priceColorArray = data.getIntRow(retIds[2]);
                String[] priceOldArray = data.getStringRow(retIds[3]);
                String[] rateArray = data.getStringRow(retIds[4]);
                // Stays text_dark_color unless row 10 has an int value, which ScreenUtil converts.
                // The value, difference and rate updaters all share this colour.
                int color = BitmapLoader.getColor(this.xq.getContext(), R.color.text_dark_color);
                if ((priceColorArray != null) && (priceColorArray.length > 0))
                    color = ScreenUtil.transformColor(priceColorArray[0], this.xq.getContext());
                if ((stockNameNewArray != null) && (stockNameNewArray.length > 0) && (stockNameOldArray != null) && (stockNameOldArray.length > 0))
                    StockOptionXQ.getHandler(this.xq).post(new XqNameUpdater(this, stockNameOldArray, stockNameNewArray));
                if ((priceArray != null) && (priceArray.length > 0))
                    StockOptionXQ.getHandler(this.xq).post(new XqValueUpdater(this, priceArray, color));
                // Both first entries must parse as floats; e.g. "3.25" and "3.00" give 0.25 for
                // XqDiffUpdater. If either fails, XqStatusUpdater shows row 10's raw text in its
                // own int colour instead.
                if ((priceOldArray != null) && (priceArray != null) && (priceArray.length > 0) && (priceOldArray.length > 0)) {
                    try {
                        float priceDouble = Float.parseFloat(priceArray[0]) - Float.parseFloat(priceOldArray[0]);
                        StockOptionXQ.getHandler(this.xq).post(new XqDiffUpdater(this, priceDouble, color));
                    } catch (NumberFormatException e) {
                        StockOptionXQ.getHandler(this.xq).post(new XqStatusUpdater(this, priceArray, priceColorArray));
                    }
                }
                if ((rateArray != null) && (rateArray.length > 0))
                    StockOptionXQ.getHandler(this.xq).post(new XqRateUpdater(this, rateArray, color));
            }
        }
    }

    @Override
    public void request() {
        // E.g. code 10000001 gives the text "\r\nstockcode=10000001".
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n").append("stockcode=").append(StockOptionXQ.getStockCode(this.xq));
        RequestDispatcher.sendCommand(4004, 4004, getRequestId(), sb.toString(), true, false);
    }
}
