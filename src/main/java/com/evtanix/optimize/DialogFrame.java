package com.evtanix.optimize;

import android.app.Dialog;

/** A frame that shows as a dialog over the current page instead of replacing it. */
public interface DialogFrame extends UiFrame {

    Dialog getDialog();
}
