package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
    final ShowDialogRunnable owner;
    final Dialog dialog;

    DialogDismissClickListener2(ShowDialogRunnable paramShowDialogRunnable, Dialog paramDialog) {
        owner = paramShowDialogRunnable;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        if (dialog != null)
            dialog.dismiss();
    }
}
