/*
 * Delivers work to the permission page on the handler's looper thread: code 0 passes a TableQuote
 * to updateView, code 1 shows a dialog with the message object's text, and other codes are
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.HkStockPermissionOpen;

// 港股通权限界面更新处理Handler
public class HkPermissionOpenHandler extends Handler {
    final HkStockPermissionOpen open;

    public HkPermissionOpenHandler(HkStockPermissionOpen open) {
        super();
        this.open = open;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                open.updateView((TableQuote) msg.obj);
                break;

            case 1:
                open.showDialog(msg.obj.toString());
                break;

        }
    }
}
