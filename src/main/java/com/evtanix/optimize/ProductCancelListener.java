package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/** The amount dialog's cancel: closes it, leaving the amount as it was. */
class ProductCancelListener implements View.OnClickListener {
    final AmountEditClickListener parent;
    final Dialog dialog;

    ProductCancelListener(AmountEditClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
