/*
 * Handles OK on the collateral transfer page's system message: it only dismisses the given dialog,
 * sending no request, unlike the confirm dialog's OK.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;

/** The OK of the collateral transfer's system message: closes it. */
public class DbpDialogOkListener implements View.OnClickListener {
    private final RzrqDbpTransaction page;
    private final Dialog dialog;

    public DbpDialogOkListener(RzrqDbpTransaction page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
