/*
 * A dialog's OK button listener: it saves the font size the FontSettingLayout holds, then closes
 * the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FontSettingLayout;

/** Saves the chosen font size and closes the font dialog. */
public class OkListener implements View.OnClickListener {

    private final FontSettingLayout layout;
    private final Dialog dialog;

    public OkListener(FontSettingLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The size is saved first, while the layout's choice is still there, and only then is the
        // dialog dismissed.
        layout.save();
        dialog.dismiss();
    }
}
