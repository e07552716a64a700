package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The bottom bar's menu closed: its button takes its normal state again. */
public class MorePopupDismissListener implements PopupWindow.OnDismissListener {
    private final GGButton owner;

    public MorePopupDismissListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.setPressed(false);
    }
}
