/*
 * Sends the lock or unlock request for a stock option once its confirm dialog is accepted. The
 * request id comes from the page, so one listener class serves both actions.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

/** OK on StockOptionLockAndUnlock's confirm dialog: locks (3608) or unlocks (3609) the quantity of the code (page 22024, 2102 code, 2126 quantity). */
public class TradeOkListener implements View.OnClickListener {
    final StockOptionLockAndUnlock page;
    final String code;
    final String amount;
    final Dialog dialog;

    public TradeOkListener(StockOptionLockAndUnlock page, String code, String amount, Dialog dialog) {
        this.page = page;
        this.code = code;
        this.amount = amount;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog closes before the request goes out. The code and quantity are sent exactly as
        // the constructor received them, with no check here.
        MiddlewareProxy.request(StockOptionLockAndUnlock.getRequestIdOf(page), 22024, StockOptionLockAndUnlock.getInstanceIdOf(page),
                new RequestBuilder().put(2102, code).put(2126, amount).build());
    }
}
