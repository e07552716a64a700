/*
 * Dialog click listener for MicroLoanBiaoDi. Whichever button is pressed, the dialog is simply
 * dismissed.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.zheshang.MicroLoanBiaoDi;

/** Closes MicroLoanBiaoDi's notice dialog. */
public class BiaoDiDialogClickListener implements DialogInterface.OnClickListener {
    final MicroLoanBiaoDi page;

    public BiaoDiDialogClickListener(MicroLoanBiaoDi page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button closes the dialog the same way.
        dialog.dismiss();
    }
}
