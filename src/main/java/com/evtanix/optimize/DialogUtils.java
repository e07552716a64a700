/*
 * Shows one-button dialogs built by DialogFactory.createDialog. showDialog does nothing for a null
 * or empty message, and a null or empty title or button text falls back to revise_notice and
 * ok_str. Without a listener the button just dismisses the dialog; with one, a DialogClickWrapper
 * passes the click on. showNotice is showDialog with only a message.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class DialogUtils extends DialogFactory {

    public static void showNotice(Context context, String msg) {
        showDialog(context, null, msg, null, null);
    }

    public static void showDialog(Context context, String title, String msg,
                                  String btn, DialogInterface.OnClickListener listener) {
        if (msg != null && !"".equals(msg)) {
            if (title == null || "".equals(title)) {
                title = context.getResources().getString(R.string.revise_notice);
            }
            if (btn == null || "".equals(btn)) {
                btn = context.getResources().getString(R.string.ok_str);
            }
            Dialog dialog = DialogFactory.createDialog(context, title, msg, btn);
            View.OnClickListener btnListener;
            if (listener == null) {
                btnListener = new DismissClickListener2(dialog);
            } else {
                btnListener = new DialogClickWrapper(listener, dialog);
            }
            // The dialog layout must contain R.id.ok_btn, as the listener is set on it without a
            // null check.
            View btnOk = dialog.findViewById(R.id.ok_btn);
            btnOk.setOnClickListener(btnListener);
            dialog.show();
        }
    }
}
