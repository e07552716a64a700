package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ReloginCancelClickListener implements View.OnClickListener {
    final ActionRouter owner;
    final Dialog dialog;

    ReloginCancelClickListener(ActionRouter paramActionRouter, Dialog paramDialog) {
        owner = paramActionRouter;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        if (dialog != null)
            dialog.dismiss();
    }
}
