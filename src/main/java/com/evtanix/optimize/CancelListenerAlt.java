package com.evtanix.optimize;

import android.app.Dialog;

/** CancelListener under the name showFontDialog uses. */
public class CancelListenerAlt extends CancelListener {

    public CancelListenerAlt(Dialog dialog) {
        super(dialog);
    }
}
