/*
 * Carries a dialog id in RequestBase's page id slot. It also holds whether the dialog may be
 * cancelled and one optional extra object, whose type the caller and the receiving frame must
 * agree on.
 */
package com.evtanix.optimize;

/**
 * Shows a dialog through the frame core: new DialogRequest(actionType, dialogId, cancelable[, text or ExtendInfo]).
 */
public class DialogRequest extends RequestBase {

    protected boolean cancelable;
    protected Object extra;

    public DialogRequest(int actionType, int dialogId, boolean cancelable) {
        // The three-argument form leaves extra null.
        this(actionType, dialogId, cancelable, null);
    }

    public DialogRequest(int actionType, int dialogId, boolean cancelable, Object extra) {
        super(actionType, dialogId);
        this.cancelable = cancelable;
        this.extra = extra;
    }

    public int getDialogId() {
        // The dialog id is stored as RequestBase's pageId, so getDialogId and pageId are always
        // the same value.
        return pageId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Object getExtra() {
        return extra;
    }
}
