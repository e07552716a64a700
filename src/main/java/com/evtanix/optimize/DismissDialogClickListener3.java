/*
 * Click handler that only dismisses the dialog it was built with. No request is sent, and a null
 * dialog makes the click have no effect.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class DismissDialogClickListener3 implements View.OnClickListener {
    final Dialog dialog;
    final WeituoStockApply screen;

    public DismissDialogClickListener3(WeituoStockApply weituoStockApply, Dialog dialog) {
        this.screen = weituoStockApply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
