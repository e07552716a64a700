/*
 * Positive button handler for a JavaScript alert dialog; confirming the JsResult lets the page's
 * blocked alert call return.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final MallChromeClient client;
    final JsResult result;

    JsAlertConfirmListener(MallChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
