/*
 * Runnable that asks the owner to show its return-message dialog, using the title and content the
 * owner holds when it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;

public class KfsjjJjcdRetMsgTask implements Runnable {
    final KFSJJjjcd owner;

    public KfsjjJjcdRetMsgTask(KFSJJjjcd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showRetMsgDialog(KFSJJjjcd.retMsgTitleOf(this.owner), KFSJJjjcd.retMsgContentOf(this.owner));
    }
}
