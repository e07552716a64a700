/*
 * When run, builds and shows a one-button dialog with the given title and message, so it can be
 * posted to the UI thread. Only id 3004 makes the OK button also reset HKtpsb's inputs.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The result of HKtpsb's declaration (3004/3005) in a dialog; its OK clears the form (TpsbDismissListener). */
public class TpsbMessageDialogRunnable implements Runnable {
    final HKtpsb page;
    final String title;
    final String message;
    final int id;

    public TpsbMessageDialogRunnable(HKtpsb page, String title, String message, int id) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.id = id;
    }

    @Override
    public void run() {
        // A null message shows as empty text. Any id other than 3004, such as 3005, only closes
        // the dialog on OK.
        Dialog dialog = DialogFactory.createDialog(page.getContext(), title, message == null ? "" : message, "确定");
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new TpsbDismissListener(page, dialog, id == 3004));
        dialog.show();
    }
}
