/*
 * Cancel-button listener for RepurchaseConfirmDialog; it closes the dialog without sending the
 * confirm request that the OK listener sends.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class RepurchaseCancelListener2 implements View.OnClickListener {

    final RepurchaseConfirmDialog owner;
    final Dialog dialog;

    RepurchaseCancelListener2(RepurchaseConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
