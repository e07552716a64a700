package com.evtanix.optimize;

import android.view.View;

/** A panel shown in a dialog: its content view loses its focus when the dialog is dismissed (FocusClearOnDismiss). */
public class FocusPanel {

    View content;
}
