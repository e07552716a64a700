package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ZheshangSecurity.R;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the reserved-information dialog once per page: the user checks the text the server keeps for the account. */
public class PendingDialogRunnable implements Runnable {
    private final WeituoLogin login;

    public PendingDialogRunnable(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        final Dialog dialog = WeituoLogin.callBuildInfoDialog(login);
        if (dialog == null) {
            return;
        }
        login.hasShownDialog = true;
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
