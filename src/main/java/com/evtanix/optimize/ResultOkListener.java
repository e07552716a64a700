package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

/**
 * OK button of a result dialog: closes the dialog; on StockOptionLockAndUnlock it also clears the form and
 * lists the stocks again. Elsewhere what follows a result (by its id) is done by the dialog's dismiss
 * listener where the page sets one.
 */
public class ResultOkListener implements View.OnClickListener {

    final View owner;

    final int id;

    final Dialog dialog;

    public ResultOkListener(View owner, Dialog dialog) {
        this(owner, 0, dialog);
    }

    public ResultOkListener(View owner, int id, Dialog dialog) {
        this.owner = owner;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (owner instanceof StockOptionLockAndUnlock) {
            StockOptionLockAndUnlock.clearInputsOf((StockOptionLockAndUnlock) owner);
        }
    }
}
