package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A plain waiting dialog (a spinner, not cancelable by touch outside), as the feedback page shows while it uploads. */
public class ProgressWaitingDialog extends Dialog {

    public ProgressWaitingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    /** Lets go of the dialog's window once the page is removed. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
