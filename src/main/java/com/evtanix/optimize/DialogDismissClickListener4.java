/*
 * Click handler that closes the dialog it was given, if there is one; the change-password screen
 * is stored but not used, and nothing is submitted.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqChangePassword;

public class DialogDismissClickListener4 implements View.OnClickListener {
    
    final RzrqChangePassword password;
    
    final Dialog dialog;

    public DialogDismissClickListener4(RzrqChangePassword password,Dialog dialog){
        this.password=password;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
}
