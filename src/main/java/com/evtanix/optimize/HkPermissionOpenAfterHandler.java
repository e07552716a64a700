/*
 * Routes messages to the permission result page on the handler's looper thread. Code 1 puts the
 * message text into the content view, and codes 2 and 4 show a result dialog with the text,
 * flagged true and false respectively. Code 3 runs the page's back action, and other codes are
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.HkStockPermissionOpenAfter;

public class HkPermissionOpenAfterHandler extends Handler {
    final HkStockPermissionOpenAfter after;

    public HkPermissionOpenAfterHandler(HkStockPermissionOpenAfter after) {
        super();
        this.after = after;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                if (msg != null) {
                    HkStockPermissionOpenAfter.getContentView(after).setText((String) msg.obj);
                }
                break;

            case 2:
                after.showRetMsgDialog((String) msg.obj, true);
                break;

            case 3:
                after.doForBackEvent();
                break;

            case 4:
                after.showRetMsgDialog((String) msg.obj, false);
                break;
        }
    }
}
