package com.evtanix.optimize;

import android.content.DialogInterface;

/**
 * Notifies the PopupManager to show the next popup in the queue.
 */
class IpoRemindDismissListener implements DialogInterface.OnDismissListener {

    private final IpoRemindDialog owner;

    IpoRemindDismissListener(IpoRemindDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path, so the queue advances however the dialog closes.
        PopupManager.getInstance().showNext();
    }
}
