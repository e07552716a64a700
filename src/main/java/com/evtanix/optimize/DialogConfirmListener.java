/*
 * Click listener for a dialog button that dismisses the dialog, skipping a null one. The buttonId
 * given at construction decides whether a refresh message also goes out first.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class DialogConfirmListener
        implements View.OnClickListener {
    final StockOptionXQ xq;
    final int buttonId;
    final Dialog dialog;

    public DialogConfirmListener(StockOptionXQ xq, int buttonId, Dialog dialog) {
        this.xq = xq;
        this.buttonId = buttonId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only id 3121 sends empty message 5 to the StockOptionXQ handler; any other id just
        // dismisses.
        if (this.buttonId == 3121) {
            StockOptionXQ.getHandler(this.xq).sendEmptyMessage(5);
        }
        if (this.dialog != null)
            this.dialog.dismiss();
    }
}
