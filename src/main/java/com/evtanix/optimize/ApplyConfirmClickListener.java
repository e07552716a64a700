/*
 * Confirm-button handler for a dialog owned by the stock apply component; it submits the apply
 * request, then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class ApplyConfirmClickListener implements View.OnClickListener {

    final Dialog dialog;
    final StockApplyFqsbOrZjbj owner;
    public ApplyConfirmClickListener(StockApplyFqsbOrZjbj component, Dialog dialog) {
        this.owner=component;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request always goes out first; a null dialog only skips the dismiss, not the
        // request.
        owner.sendRequest(20439,
                StockApplyFqsbOrZjbj.getRequestParams(owner));
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
