package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

class OwnerMessageHandler extends Handler {
    final ActionRouter owner;

    OwnerMessageHandler(ActionRouter paramActionRouter) {
        owner = paramActionRouter;
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                if ((paramMessage.obj != null) && ((paramMessage.obj instanceof NamedItem)))
                    owner.showReloginDialog((NamedItem) paramMessage.obj);
                break;
        }
    }
}
