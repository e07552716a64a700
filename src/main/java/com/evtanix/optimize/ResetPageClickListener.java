/*
 * Dialog button handler that dismisses the dialog, when one is given, and then calls resetPage on
 * the loan. Its constructor is package-private.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.zheshang.MicroLoan;

public class ResetPageClickListener implements DialogInterface.OnClickListener {
    final MicroLoan loan;

    ResetPageClickListener(MicroLoan loan) {
        this.loan = loan;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) dialogInterface.dismiss();
        loan.resetPage();
    }
}
