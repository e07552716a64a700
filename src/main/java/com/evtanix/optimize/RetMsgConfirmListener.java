package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** The fund notice's "yes": the user has read it (2632/2022 reqtype 262144, as for the notice page). */
public class RetMsgConfirmListener implements View.OnClickListener {
    final KFSJJjjrg owner;
    final Dialog dialog;

    public RetMsgConfirmListener(KFSJJjjrg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RequestDispatcher.request(2632, 2022, KFSJJjjrg.instanceIdOf(owner),
                RequestBuilder.create(RequestType.Reqtype, "262144").build());
        dialog.dismiss();
    }
}
