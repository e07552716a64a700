package com.evtanix.optimize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/**
 * Closes one of HKtpsb's dialogs. After a declaration that went through (3004) the form starts over; when the confirm
 * dialog closes, the field's keyboard stays shut.
 */
public class TpsbDismissListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    final HKtpsb page;
    final Dialog dialog;
    final boolean clear;

    public TpsbDismissListener(HKtpsb page, Dialog dialog, boolean clear) {
        this.page = page;
        this.dialog = dialog;
        this.clear = clear;
    }

    public TpsbDismissListener(HKtpsb page) {
        this(page, null, false);
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (clear) {
            HKtpsb.resetInputsFrom(page, true);
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        page.checkForSoftKeyBoards();
    }
}
