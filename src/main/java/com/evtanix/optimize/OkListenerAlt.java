package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.FontSettingLayout;

/** OkListener under the name showFontDialog uses. */
public class OkListenerAlt extends OkListener {

    public OkListenerAlt(FontSettingLayout layout, Dialog dialog) {
        super(layout, dialog);
    }
}
