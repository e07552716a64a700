/*
 * Handler bound to the given Looper. Message what=1 makes the owning manager release its
 * listeners; every other code is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PollHandler extends Handler {

    final TechDataManager owner;

    PollHandler(TechDataManager mgr, Looper lp) {
        super(lp);
        owner = mgr;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.releaseListeners();
                break;
            default:
                break;
        }
    }
}
