package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/** The OK button of Hexin's notice dialog (no SD card): closes it. */
public class NoticeDialogClickListener implements View.OnClickListener {

    private final Hexin hexin;
    private final Dialog dialog;

    public NoticeDialogClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
