/*
 * Runs ComBehaviourDeclare's results on the main looper, casting msg.obj by msg.what and handing
 * it to the page's static dispatch methods. The sender must put the matching type in obj, or the
 * cast throws ClassCastException.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;

/** ComBehaviourDeclare's UI-thread handler: 1 = the event codes of a code (DataTable), 4 = a message (String), 5 = the server asks to confirm (NamedItem). */
public class DeclareHandler extends Handler {
    final ComBehaviourDeclare page;

    public DeclareHandler(ComBehaviourDeclare page) {
        // Bound to the main looper so the dispatch methods can touch the page's views whatever
        // thread posted the message.
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ComBehaviourDeclare.dispatchQueryResult(page, (DataTable) msg.obj);
                break;
            case 4:
                ComBehaviourDeclare.dispatchMessageDialog(page, (String) msg.obj);
                break;
            case 5:
                ComBehaviourDeclare.dispatchConfirmDialog(page, (NamedItem) msg.obj);
                break;
            // Any other what value is dropped without effect.
            default:
                break;
        }
    }
}
