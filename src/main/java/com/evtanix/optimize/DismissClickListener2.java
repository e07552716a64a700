/*
 * View click listener that dismisses the dialog it was built with; DialogUtils uses it when no
 * listener is given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

    final Dialog dialog;

    DismissClickListener2(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
