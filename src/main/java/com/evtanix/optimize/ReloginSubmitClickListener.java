/*
 * OK-button listener for ActionRouter's relogin dialog, which submits the entered text.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ReloginSubmitClickListener implements View.OnClickListener {
    final ActionRouter owner;
    final EditText input;
    final Dialog dialog;

    ReloginSubmitClickListener(ActionRouter router, EditText editText, Dialog reloginDialog) {
        owner = router;
        input = editText;
        dialog = reloginDialog;
    }

    @Override
    public void onClick(View view) {
        // Empty input sends nothing but still closes the dialog. Otherwise it builds a
        // newline-separated request with reqctrl 2020 and one control, id 36699, whose value is
        // the entered text. That request goes to MiddlewareProxy.request(2602, 1989, ...) under
        // the instance id InstanceRegistry gives for the router.
        if (!"".equals(input.getText().toString())) {
            StringBuilder request = new StringBuilder("reqctrl=");
            request.append(2020).append("\n").append("ctrlcount=").append(1).append("\n").append("ctrlid_0=").append(36699).append("\n").append("ctrlvalue_0=").append(input.getText().toString());
            MiddlewareProxy.request(2602, 1989, InstanceRegistry.getInstanceId(owner), request.toString());
        }
        if (dialog != null)
            dialog.dismiss();
    }
}
