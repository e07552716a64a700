/*
 * Cancel-button listener that works on the dialog field of its owning IpoRemindDialog; it
 * dismisses the dialog and nulls the field, so a repeated click does nothing.
 */
package com.evtanix.optimize;

import android.view.View;

/**
 * Handles the "cancel" button: dismisses the dialog.
 */
class IpoRemindCancelListener implements View.OnClickListener {

    private final IpoRemindDialog owner;

    IpoRemindCancelListener(IpoRemindDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
