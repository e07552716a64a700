/*
 * Listener OptionQueryDialogTask puts on its dialog's OK button; a click dismisses the dialog. The
 * owner field is held but never read.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener7
        implements View.OnClickListener {
    final OptionQueryDialogTask owner;
    final Dialog dialog;

    DialogDismissListener7(OptionQueryDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
