/*
 * Cancel-button listener for PushMessageListHandler's first dialog; it only dismisses the dialog,
 * which stays cached on the list for reuse.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final PushMessageListHandler handler;

    NegativeClickListener(PushMessageListHandler pushMessageListHandler) {
        this.handler = pushMessageListHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
