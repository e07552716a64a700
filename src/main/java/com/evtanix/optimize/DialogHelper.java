package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;

import com.evtanix.plat.android.ZheshangSecurity.R;

/** Shows a message in the standard one-button dialog, and closes dialogs safely. */
public class DialogHelper {

    /** Shows title and message with an ok button that closes it; returns the dialog. */
    public static Dialog showMessage(Context context, String title, String message) {
        Dialog dialog = DialogFactory.createDialog(context, title, message, context.getString(R.string.button_ok));
        dialog.show();
        return dialog;
    }

    public static Dialog showDialog(Context context, String title, String message) {
        return showMessage(context, title, message);
    }

    public static Dialog showNoticeDialog(Context context, String title, String message) {
        return showMessage(context, title, message);
    }

    /** Closes the dialog if there is one and it is showing. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }
}
