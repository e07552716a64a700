/*
 * Cancel-button listener for ZjZjdbConfirmDialog; it only dismisses the dialog and sends no
 * request.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ZjZjdbCancelListener implements View.OnClickListener {

    final ZjZjdbConfirmDialog owner;
    final Dialog dialog;

    ZjZjdbCancelListener(ZjZjdbConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
