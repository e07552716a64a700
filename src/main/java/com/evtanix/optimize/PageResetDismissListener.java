/*
 * Runs on every dismissal of the dialog it is attached to, whatever closed it, and posts an empty
 * message with code 5 to the page's handler.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class PageResetDismissListener implements android.content.DialogInterface.OnDismissListener {
    final XgsgPLNewRule rule;

    public PageResetDismissListener(XgsgPLNewRule page) {
        rule = page;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        XgsgPLNewRule.getHandler(rule).sendEmptyMessage(5);
    }
}
