package com.evtanix.optimize;

import android.view.View;

/**
 * Handles the "confirm" button: opens screen 3849 unless the login check
 * handles it, then dismisses the dialog.
 */
class IpoRemindOkListener implements View.OnClickListener {

    private final IpoRemindDialog owner;

    IpoRemindOkListener(IpoRemindDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Dispatches only when the login check did not take over; the dialog is dismissed either
        // way, and setting it to null prevents a second dismiss.
        if (!LoginGuard.requestLoginIfNeeded(3849)) {
            RequestDispatcher.dispatch(new ActionPacket(0, 3849));
        }

        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
