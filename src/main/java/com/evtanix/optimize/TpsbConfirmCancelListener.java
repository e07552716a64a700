/*
 * Cancel path of HKtpsb's confirm dialog. It closes the dialog and shows a toast, and unlike the
 * OK listener it sends no request.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** Cancel on HKtpsb's confirm dialog: nothing is declared. */
public class TpsbConfirmCancelListener implements View.OnClickListener {
    final HKtpsb page;
    final Dialog dialog;

    public TpsbConfirmCancelListener(HKtpsb page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The toast text says that the declaration was cancelled.
        HKtpsb.showToastFrom(page, "已取消申报");
    }
}
