/*
 * Page component behind a PriceHGTBottom bar that requests a trade-status value for the current
 * stock and hands it to the bar's handler. request sends a command only for stocks in market "73"
 * with trading enabled. receive takes the first string of column 34406 from the DataTable reply
 * and sends it as message 1, the code BottomTextHandler turns into status text. parseRuntimeParam
 * sets the stock and refreshes the bar, and onBackground dismisses an open dialog.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.PriceHGTBottom;

public class PriceHGTBottomView extends View implements PageComponent, DataReceiver {

    /**
     * Id from the latest InstanceRegistry registration. It keeps its previous value, initially 0,
     * if registration throws.
     */
    public int cachedId;
    final PriceHGTBottom bottom;

    public PriceHGTBottomView(PriceHGTBottom bottom, Context context) {
        super(context);
        this.bottom = bottom;
    }

    /**
     * Registers this receiver anew on each call and returns the new id, or the old one after a
     * RequestException.
     */
    public int fetchId() {
        try {
            this.cachedId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return this.cachedId;
    }

    @Override
    public void receive(QuoteBase quoteBase) {
        if (quoteBase instanceof DataTable) {
            final String[] stringRow = ((DataTable) quoteBase).getStringRow(34406);
            // An absent or empty row sends no message, so the status text keeps its last value.
            if (stringRow != null && stringRow.length > 0) {
                final String s = stringRow[0];
                // The text goes through the bar's handler instead of being set here, so the view
                // update runs on that handler's looper.
                final Message obtainMessage = PriceHGTBottom.getHandler(this.bottom).obtainMessage();
                obtainMessage.obj = s;
                obtainMessage.what = 1;
                PriceHGTBottom.getHandler(this.bottom).sendMessage(obtainMessage);
            }
        }
    }

    @Override
    public void request() {
        // All three conditions must hold: stock info present, market "73", and checkTradeEnabled
        // true.
        if (PriceHGTBottom.getStockInfo(this.bottom) != null && TextUtils.equals("73", PriceHGTBottom.getStockInfo(this.bottom).market) && PriceHGTBottom.checkTradeEnabled(this.bottom)) {
            int pageId;
            // Falls back to page id 0 when there is no activity host or page info.
            if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getPageInfo() != null) {
                pageId = MiddlewareProxy.getActivityHost().getPageInfo().getPageId();
            } else {
                pageId = 0;
            }
            // The command text carries the stock code and market as CRLF-separated key=value
            // lines, under a freshly registered id.
            MiddlewareProxy.sendCommand(pageId, 1345, this.fetchId(), "\r\nstockcode=" + PriceHGTBottom.getStockInfo(this.bottom).code + "\r\nmarket=" + PriceHGTBottom.getStockInfo(this.bottom).market);
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Only a dialog that is currently showing is dismissed.
        if (PriceHGTBottom.getDialog(this.bottom) != null && PriceHGTBottom.getDialog(this.bottom).isShowing()) {
            PriceHGTBottom.getDialog(this.bottom).dismiss();
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam != null) {
            Object v = runtimeParam.getValue();
            if (v instanceof StockInfo) {
                PriceHGTBottom.setStockInfo(this.bottom, (StockInfo) v);
            }
        }
        PriceHGTBottom.refreshBar(this.bottom);
    }

    @Override
    public void unlock() {
    }
}
