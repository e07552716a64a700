/*
 * Click listener that dismisses its dialog without a null check, so it must be given a non-null
 * dialog. The StockOptionXQ field is stored but unused.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class DialogDismissClickListener3 implements View.OnClickListener {
    final StockOptionXQ xq;
    final Dialog dialog;

    public DialogDismissClickListener3(StockOptionXQ xq, Dialog dialog) {
        this.xq = xq;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
