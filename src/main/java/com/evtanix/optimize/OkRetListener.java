/*
 * A dialog's confirm button listener: it sends request 2633/2025 with reqtype 262144 for the owner
 * page, then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** The fund notice's "yes" on KFSJJjjsg: the user has read it (2633/2025 reqtype 262144). */
public class OkRetListener implements View.OnClickListener {
    final KFSJJjjsg owner;
    final Dialog dialog;

    public OkRetListener(KFSJJjjsg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request is tagged with the page's instance id as KFSJJjjsg.fetchInstanceId reads it,
        // so the reply goes to this page.
        RequestDispatcher.request(2633, 2025, KFSJJjjsg.fetchInstanceId(owner),
                RequestBuilder.create(RequestType.Reqtype, "262144").build());
        dialog.dismiss();
    }
}
