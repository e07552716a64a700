package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.ProtocolPage;

/** Shows the agreement text on the page thread once it has arrived (what 0). */
public class ProtocolHandler extends Handler {
    private final ProtocolPage page;

    public ProtocolHandler(ProtocolPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ProtocolPage.refresh(page);
        }
    }
}
