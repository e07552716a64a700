/*
 * Holds one popup's placement settings, copied from a PopupConfig at construction; the fields are
 * public so callers can change them later.
 */
package com.evtanix.optimize;

import android.widget.LinearLayout;

import com.evtanix.android.view.PopupView;

public class PopupEntry {
    public int offsetX;
    public int offsetY;
    public int alignment;
    public boolean selected;
    public LinearLayout.LayoutParams layoutParams;
    final PopupView popupView;

    public PopupEntry(PopupView popupView, PopupConfig config) {
        this.popupView = popupView;
        offsetX = 0;
        offsetY = 0;
        alignment = 1;
        selected = false;
        layoutParams = null;

        // These assignments overwrite the defaults set just above, so a null config throws
        // NullPointerException.
        offsetX = config.offsetX;
        offsetY = config.offsetY;
        alignment = config.alignment;
        selected = config.selected;
        layoutParams = new LinearLayout.LayoutParams(0, 0);
    }
}
