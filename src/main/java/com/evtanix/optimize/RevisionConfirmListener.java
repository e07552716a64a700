/*
 * Confirm-button listener that builds a request whose only field is the request type 262144, sends
 * it under the owner's instance id, then dismisses the dialog. The code watcher uses the same
 * request type.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

public class RevisionConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final KFSJJjjrg owner;

    public RevisionConfirmListener(KFSJJjjrg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RequestBuilder rb = RequestBuilder.create(RequestType.Reqtype, "262144");
        RequestDispatcher.request(2632, 2022, KFSJJjjrg.instanceIdOf(this.owner), rb.build());
        this.dialog.dismiss();
    }
}
