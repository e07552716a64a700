package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** A message handed to KFSJJjjrg as a runtime parameter, shown once the page is up. */
public class DelayedShowRunnable implements Runnable {
    final KFSJJjjrg owner;
    final String message;

    public DelayedShowRunnable(KFSJJjjrg owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.showRetMsgDialog(0, message);
    }
}
