package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionRevisePassword;

/**
 * Closing the option password result dialog: after a success reply (3004) the page goes on as a
 * changed password needs (relogin or the trade home); after any other reply the page stays.
 */
public class ResultDismissListener implements DialogInterface.OnDismissListener {

    static final int SUCCESS = 3004;

    final StockOptionRevisePassword password;

    final int id;

    public ResultDismissListener(StockOptionRevisePassword password, int id) {
        this.password = password;
        this.id = id;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (id == SUCCESS) {
            StockOptionRevisePassword.accessOnPasswordChanged(password);
        }
    }
}
