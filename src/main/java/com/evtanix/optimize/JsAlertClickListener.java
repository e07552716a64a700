/*
 * Confirms the JsResult of a JavaScript alert when its dialog button is clicked, which lets the
 * page's waiting alert() call return.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
    final WebChromeClientImpl owner;
    final JsResult result;


    JsAlertClickListener(WebChromeClientImpl owner,JsResult result) {
        this.owner = owner;
        this.result = result;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
