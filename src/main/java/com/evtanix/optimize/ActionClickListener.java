/*
 * Dialog button listener that, for a non-zero code, builds a RequestMessage and passes it to
 * MiddlewareProxy.execute; code 2602 also gets a RequestParam2 built from 5 and 5024.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.xinan.ZiXunListXINan;

public class ActionClickListener implements DialogInterface.OnClickListener {

    final ZiXunListXINan list;
    final int code;

    public ActionClickListener(ZiXunListXINan list, int code) {
        this.list = list;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A code of zero makes the click do nothing.
        if (code != 0) {
            RequestMessage requestMessage = new RequestMessage(0, code);
            if (2602 == code) {
                requestMessage.setParam(new RequestParam2(5,
                        5024));
            }
            MiddlewareProxy.execute(requestMessage);
        }

    }
}
