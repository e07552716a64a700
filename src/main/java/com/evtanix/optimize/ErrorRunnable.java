package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** KFSJJjjsg's server message (a result or a refusal) shown to the user. */
public class ErrorRunnable implements Runnable {
    final KFSJJjjsg owner;

    public ErrorRunnable(KFSJJjjsg owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showRetMsgDialog(KFSJJjjsg.getErrorCode(owner), KFSJJjjsg.getErrorMessage(owner));
    }
}
