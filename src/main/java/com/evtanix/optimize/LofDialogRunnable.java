/*
 * Posted to show a confirm dialog with the server's title and message; this same object is the OK
 * button's listener, so confirming calls requestInfo on the page.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/** The server asks LOFWithDrawals's user to confirm a cancel: OK carries it out (requestInfo), 取消 drops it. */
public class LofDialogRunnable implements Runnable, DialogInterface.OnClickListener {
    final LOFWithDrawals page;
    final String title;
    final String message;

    public LofDialogRunnable(LOFWithDrawals page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Builds and shows a dialog from the page's context, so run belongs on the UI thread.
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", this).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not looked at, since only the positive button is given this listener.
        page.requestInfo();
    }
}
