/*
 * Handler owned by ActionRouter. Message 1 carrying a NamedItem opens the router's relogin dialog,
 * and any other message is dropped inside the overridden dispatchMessage.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

class OwnerMessageHandler extends Handler {
    final ActionRouter owner;

    OwnerMessageHandler(ActionRouter router) {
        owner = router;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if ((msg.obj != null) && ((msg.obj instanceof NamedItem)))
                    owner.showReloginDialog((NamedItem) msg.obj);
                break;
        }
    }
}
