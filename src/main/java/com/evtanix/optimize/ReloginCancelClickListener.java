/*
 * Cancel-button listener for ActionRouter's relogin dialog; it dismisses the dialog when one was
 * given and sends nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ReloginCancelClickListener implements View.OnClickListener {
    final ActionRouter owner;
    final Dialog dialog;

    ReloginCancelClickListener(ActionRouter router, Dialog reloginDialog) {
        owner = router;
        dialog = reloginDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
