/*
 * Handles the margin home's messages on the given looper, or the main looper when null: what 1
 * opens the login dialog, what 2 shows msg.obj's text.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** The margin home's handler: what 1 opens the ordinary-account login, what 2 shows the server's message. */
public class RzrqLoginHandler extends Handler {
    private final RzrqFirstPage page;

    public RzrqLoginHandler(RzrqFirstPage page, Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            RzrqFirstPage.openLoginDialog(page);
        } else if (msg.what == 2) {
            // A null obj passes a null message text; any other what is ignored.
            page.showRetMsgDialog(0, msg.obj != null ? msg.obj.toString() : null);
        }
    }
}
