/*
 * Dismiss callback for a dialog on the apply screen. Its onDismiss body is empty, so closing the
 * dialog triggers nothing further.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class DialogDismissListener8 implements DialogInterface.OnDismissListener {
    final WeituoStockApply screen;

    public DialogDismissListener8(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
