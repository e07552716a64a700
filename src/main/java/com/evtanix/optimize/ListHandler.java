/*
 * Handler bound to an XNJDZList list view, using the Looper of the thread that creates it.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.xinan.XNJDZList;

public class ListHandler extends Handler {

    final XNJDZList list;

    public ListHandler(XNJDZList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }

}
