package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** The fund notice's "no" on KFSJJjjsg: closes it and sends nothing. */
public class CancelRetListener implements View.OnClickListener {
    final KFSJJjjsg owner;
    final Dialog dialog;

    public CancelRetListener(KFSJJjjsg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
