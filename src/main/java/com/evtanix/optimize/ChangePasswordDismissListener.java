/*
 * When the dialog closes, posts message 2 to the screen's handler; in ChangePasswordHandler, code
 * 2 clears the old, new and confirm password fields.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqChangePassword;

public class ChangePasswordDismissListener implements DialogInterface.OnDismissListener {
    
    final RzrqChangePassword password;

    public ChangePasswordDismissListener(RzrqChangePassword password){
        this.password=password;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RzrqChangePassword.getHandler(password).sendEmptyMessage(2);
    }
    
}
