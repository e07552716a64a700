package com.evtanix.optimize;

/** Closes the forced-update page once the user confirmed the update: a BackEvent. */
public class UpdateConfirmRequest extends BackEvent {

    public UpdateConfirmRequest(int actionType) {
        super(actionType);
    }
}
