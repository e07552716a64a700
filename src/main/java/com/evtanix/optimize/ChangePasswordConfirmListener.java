/*
 * Confirm-button click handler for a change-password dialog: it may submit the password change,
 * then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqChangePassword;

public class ChangePasswordConfirmListener implements View.OnClickListener {
    
    final RzrqChangePassword password;
    
    final int funcId;
    
    final Dialog dialog;

    public ChangePasswordConfirmListener(RzrqChangePassword password,int funcId,Dialog dialog){
        this.password=password;
        this.funcId=funcId;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // Submits only when the screen's state is 1 and funcId is 3053; in every other case the
        // click just closes the dialog.
        if(1 == RzrqChangePassword.getState(password) && funcId == 3053){
            RzrqChangePassword.submit(password);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
}
