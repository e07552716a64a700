/*
 * On click, closes the confirm dialog and then sends the cancel request through MiddlewareProxy,
 * built from the list's function id, request id and instance id plus the details text.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** OK on StockOptionCheDanList's cancel dialog: cancels the order (3616/22013, 3028 = order number). */
public class ConfirmOkListener2 implements View.OnClickListener {
    final StockOptionCheDanList list;
    /**
     * The request text, passed unchanged as the last argument of the request.
     */
    final String details;
    final Dialog dialog;

    public ConfirmOkListener2(StockOptionCheDanList list, String details, Dialog dialog) {
        this.list = list;
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even if the request call then throws.
        dialog.dismiss();
        MiddlewareProxy.request(StockOptionCheDanList.getFunctionId(), StockOptionCheDanList.getCancelRequestId(),
                StockOptionCheDanList.getInstanceIdOf(list), details);
    }
}
