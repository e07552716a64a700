/*
 * Shows an alert with the given title and message on the page's context. Its single confirm button
 * dismisses the alert, empties the page's adapter and then asks for a fresh list, in that order.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.component.WithDrawalsCommon;

/** The result of a cancel (3008/3009): shown, and on OK the list is cleared and asked for again. */
public class NoticeRunnable implements Runnable {
    private final WithDrawalsCommon page;
    private final String title;
    private final String message;

    public NoticeRunnable(WithDrawalsCommon page, String title, String message, int priority) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Must run on the UI thread, since it creates and shows a dialog.
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing first removes the stale rows while the refresh below is still
                        // pending.
                        WithDrawalsCommon.accessClearAdapter(page);
                        WithDrawalsCommon.accessRequestRefresh(page);
                    }
                }).create().show();
    }
}
