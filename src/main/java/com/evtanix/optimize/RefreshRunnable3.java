package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** KFSJJjjrg's server message (a result or a refusal) shown to the user. */
public class RefreshRunnable3 implements Runnable {
    final KFSJJjjrg owner;

    public RefreshRunnable3(KFSJJjjrg owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showRetMsgDialog(KFSJJjjrg.getErrorCode(owner), KFSJJjjrg.getErrorMessage(owner));
    }
}
