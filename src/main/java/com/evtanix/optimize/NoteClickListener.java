package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The reminder menu's note entry: closes the menu (the app has no note page). */
public class NoteClickListener implements View.OnClickListener {
    private final GGButton owner;

    public NoteClickListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = GGButton.getTixingPopup(owner);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
