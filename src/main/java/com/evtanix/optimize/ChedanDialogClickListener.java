package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.zheshang.MicroLoanChedan;

/** Closes MicroLoanChedan's notice (whose status code it is given) and lists the loans again. */
public class ChedanDialogClickListener implements DialogInterface.OnClickListener {
    final MicroLoanChedan page;
    final int status;

    public ChedanDialogClickListener(MicroLoanChedan page, int status) {
        this.page = page;
        this.status = status;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MicroLoanChedan.triggerRequestList(page);
    }
}
