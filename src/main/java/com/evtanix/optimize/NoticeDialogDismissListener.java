/*
 * Positive-button handler for the notice dialog from RzrzZrtYdzgktNoticeTask; it just dismisses
 * the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class NoticeDialogDismissListener implements DialogInterface.OnClickListener {
    final RzrzZrtYdzgktNoticeTask parent;
    NoticeDialogDismissListener(RzrzZrtYdzgktNoticeTask task) {
        this.parent = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
