package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** Stays logged in: the question closes. */
public class CancelLogoutListener implements DialogInterface.OnClickListener {
    public CancelLogoutListener(RzrqFirstPage page) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
