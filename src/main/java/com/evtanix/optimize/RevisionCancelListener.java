package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** The fund notice page's cancel: closes it and sends nothing. */
public class RevisionCancelListener implements View.OnClickListener {
    final KFSJJjjrg owner;
    final Dialog dialog;

    public RevisionCancelListener(KFSJJjjrg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
