package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.component.zheshang.MicroLoanChedan;

/** Asks MicroLoanChedan's user to confirm what the server asks (a cancel): OK sends the cancel, 取消 drops it. */
public class ChedanShowDialogRunnable implements Runnable, DialogInterface.OnClickListener {
    final MicroLoanChedan page;
    final String title;
    final String message;

    public ChedanShowDialogRunnable(MicroLoanChedan page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", this).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MicroLoanChedan.triggerRequestCancel(page);
    }
}
