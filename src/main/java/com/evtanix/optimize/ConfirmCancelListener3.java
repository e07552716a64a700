/*
 * Handles a click by closing the dialog it was built with; it sends no request and leaves the list
 * as it is.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** Cancel on one of StockOptionCheDanList's dialogs: nothing is cancelled. */
public class ConfirmCancelListener3 implements View.OnClickListener {
    final StockOptionCheDanList list;
    final Dialog dialog;

    /**
     * The dialog must not be null, because onClick dismisses it without a check.
     */
    public ConfirmCancelListener3(StockOptionCheDanList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
