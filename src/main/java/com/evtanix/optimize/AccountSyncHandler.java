/*
 * Runs on the main looper for one AccountSyncClient. A timeout unregisters the client and drops it
 * from YKManager's sync tasks; a success message asks YKManager to notify its listeners.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class AccountSyncHandler extends Handler {

    final AccountSyncClient owner;

    AccountSyncHandler(AccountSyncClient owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reached only if receive did not remove the timeout first.
            case AccountSyncClient.HANDLE_TIMEOUT:
                Log.e("ykfx_", "YKSyncAccountClient timeout");
                owner.release();
                YKManager.getInstance().removeSyncTask(owner);
                break;
            case AccountSyncClient.HANDLE_SUCCESS:
                YKManager.getInstance().notifyListeners();
                break;
            default:
                break;
        }
    }
}
