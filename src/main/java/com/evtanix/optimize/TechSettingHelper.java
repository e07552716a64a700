package com.evtanix.optimize;

import android.widget.PopupWindow;

/** A popup shown over the indicator settings page; the page hides it when it goes to the background and drops it when removed. */
public class TechSettingHelper {

    private PopupWindow popup;

    public TechSettingHelper(PopupWindow popup) {
        this.popup = popup;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void release() {
        dismiss();
        popup = null;
    }
}
