/*
 * Runnable that asks the owner to show its return-message dialog, using the title and content the
 * owner holds when it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

public class KfsjjFhszRetMsgTask implements Runnable {
    final KFSJJfhsz owner;

    public KfsjjFhszRetMsgTask(KFSJJfhsz owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showRetMsgDialog(KFSJJfhsz.retMsgTitleOf(owner), KFSJJfhsz.retMsgContentOf(owner));
    }
}
