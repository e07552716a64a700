package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** OK on HKtpsb's confirm dialog: confirms the declaration the server holds (3317/21625, empty body). */
public class TpsbConfirmOkListener implements View.OnClickListener {
    final HKtpsb page;
    final Dialog dialog;

    public TpsbConfirmOkListener(HKtpsb page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiddlewareProxy.request(3317, 21625, HKtpsb.getInstanceIdFrom(page), "");
    }
}
