/*
 * Dialog button listener that only dismisses its dialog; PushMessageListHandler uses it as the
 * sole confirm button of its second dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {

    final PushMessageListHandler handler;

    ConfirmClickListener2(PushMessageListHandler pushMessageListHandler) {
        this.handler = pushMessageListHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
