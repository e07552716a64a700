/*
 * Runs StockOptionLockAndUnlock's screen updates on the looper it is given, or on the main looper
 * when that is null; the message's what picks the update and obj carries its data.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

/** StockOptionLockAndUnlock's UI-thread handler: 1 = the server's message (NamedItem) in a dialog, 2 = a code's name and quantity (DataTable). */
public class LockUnlockHandler extends Handler {
    final StockOptionLockAndUnlock page;

    public LockUnlockHandler(StockOptionLockAndUnlock page, Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what is ignored; obj is cast without a check, so its type must match the what
        // it was sent with.
        if (msg.what == 1) {
            StockOptionLockAndUnlock.showDialogOf(page, (NamedItem) msg.obj);
        } else if (msg.what == 2) {
            StockOptionLockAndUnlock.updateQueryResultOf(page, (DataTable) msg.obj);
        }
    }
}
