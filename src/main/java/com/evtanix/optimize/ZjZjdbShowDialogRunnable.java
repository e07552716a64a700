/*
 * Shows the zjZjdb's return-message dialog, reading the title and message from the owner when run
 * is called.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjZjdb;

public class ZjZjdbShowDialogRunnable implements Runnable {

    final zjZjdb owner;

    public ZjZjdbShowDialogRunnable(zjZjdb zjZjdb) {
        this.owner = zjZjdb;
    }

    @Override
    public void run() {
        owner.showRetMsgDialog(zjZjdb.getRetTitle(owner), zjZjdb.getRetMessage(owner));
    }
}
