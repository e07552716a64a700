/*
 * Runnable that builds and shows a two-button confirm dialog with the given message. OK dismisses
 * the dialog and sends a RequestMessage for page 3060 through MiddlewareProxy. Cancel only
 * dismisses it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ZheshangSecurity.R;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Asks the user to bind a mobile number; OK opens the phone verification page (3060). */
public class BindMobileDialogRunnable implements Runnable {
    private final WeituoLogin login;
    private final String message;

    public BindMobileDialogRunnable(WeituoLogin login, String message) {
        this.login = login;
        this.message = message;
    }

    @Override
    public void run() {
        // The dialog is final so that both click listeners below can dismiss it. The ok_btn and
        // cancel_btn ids must exist in the layout DialogFactory builds, or findViewById returns
        // null.
        final Dialog dialog = DialogFactory.createConfirmDialog(login.getContext(), "提示", message, "取消", "确定");
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the page request is sent, so it is already gone
                // when the next page opens.
                dialog.dismiss();
                MiddlewareProxy.executorAction(new RequestMessage(0, 3060));
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
