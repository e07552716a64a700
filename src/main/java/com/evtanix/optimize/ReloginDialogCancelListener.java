package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ReloginDialogCancelListener implements View.OnClickListener {
    final ShowReloginRunnable owner;
    final Dialog dialog;

    ReloginDialogCancelListener(ShowReloginRunnable paramShowReloginRunnable, Dialog paramDialog) {
        owner = paramShowReloginRunnable;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        if (dialog != null)
            dialog.dismiss();
    }
}
