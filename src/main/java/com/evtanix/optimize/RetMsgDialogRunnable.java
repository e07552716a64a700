/*
 * Shows the zjGfdb's return-message dialog; the title and message are read from the owner when run
 * is called, not when the object is built.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjGfdb;

public class RetMsgDialogRunnable implements Runnable {

    final zjGfdb owner;

    public RetMsgDialogRunnable(zjGfdb zjGfdb) {
        this.owner = zjGfdb;
    }

    @Override
    public void run() {

        owner.showRetMsgDialog(zjGfdb.getRetTitle(owner),
                zjGfdb.getRetMessage(owner));
    }
}
