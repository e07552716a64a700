/*
 * Shows the server's confirm prompt for a collateral transfer as a cancel/OK dialog; a missing
 * title or message shows as empty text. OK closes the dialog and sends the confirm request, cancel
 * only closes it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The server asks to confirm a collateral transfer: OK sends the confirm under the given page id (1960, 1962). */
public class DbpConfirmDialogRunnable implements Runnable {
    private final RzrqDbpTransaction page;
    private final String title;
    private final String message;
    private final int status;

    public DbpConfirmDialogRunnable(RzrqDbpTransaction page, String title, String message, int status) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.status = status;
    }

    @Override
    public void run() {
        // Cancel's label is passed before OK's, both from the page's resources.
        final Dialog dialog = DialogFactory.createConfirmDialog(page.getContext(), title == null ? "" : title,
                message == null ? "" : message, page.getResources().getString(R.string.button_cancel),
                page.getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // status picks the page of the confirm request, and the page's instance id lets
                // its reply reach this page.
                MiddlewareProxy.request(2604, status, RzrqDbpTransaction.getInstanceIdOf(page), "reqctrl=5113");
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
