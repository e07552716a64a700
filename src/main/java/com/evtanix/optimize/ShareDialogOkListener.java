/*
 * Each listener is bound to one AlertDialogView when it is built, so every dialog needs its own
 * instance, and a click dismisses only that dialog.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.GGButton;

/** OK of the bottom bar's notice dialog: closes it. */
public class ShareDialogOkListener implements View.OnClickListener {
    private final GGButton owner;
    private final AlertDialogView dialog;

    public ShareDialogOkListener(GGButton owner, AlertDialogView dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
