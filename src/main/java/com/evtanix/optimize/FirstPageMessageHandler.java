/*
 * Handler for the first page's popup notice. SHOW_POP_UP_NOTICE shows the notice,
 * DISMISS_POP_UP_NOTICE dismisses it, and null messages or other codes are ignored. Sending these
 * codes lets other code change the popup on this handler's thread.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class FirstPageMessageHandler extends Handler {
    final FirstPageForZs page;

    public FirstPageMessageHandler(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null)
            switch (msg.what) {
                default:
                    return;
                case FirstPageForZs.SHOW_POP_UP_NOTICE:
                    FirstPageForZs.showPopup(page);
                    return;
                case FirstPageForZs.DISMISS_POP_UP_NOTICE:
                    FirstPageForZs.dismissPopup(page);
                    break;
            }
    }
}
