/*
 * Confirms the dialog by running the screen's order request and then dismissing the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ConfirmDialogClickListener2 implements View.OnClickListener {
    final Dialog dialog;
    final WeituoStockApply screen;

    public ConfirmDialogClickListener2(WeituoStockApply weituoStockApply, Dialog dialog) {
        this.screen = weituoStockApply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request is sent before the null check, so it goes out even when no dialog was given.
        WeituoStockApply.getOrderReceiver(this.screen).request();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
