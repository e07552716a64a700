/*
 * Click listener that dismisses the dialog it was built with; with a null dialog a click does
 * nothing. The StockOptionXQ reference is stored but not read.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class DialogCloseListener
        implements View.OnClickListener {
    final StockOptionXQ xq;
    final Dialog dialog;

    public DialogCloseListener(StockOptionXQ xq, Dialog dialog) {
        this.xq = xq;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null)
            this.dialog.dismiss();
    }
}
