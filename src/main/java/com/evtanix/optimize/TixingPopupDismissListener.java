package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The bottom bar's menu closed: its button takes its normal state again. */
public class TixingPopupDismissListener implements PopupWindow.OnDismissListener {
    private final GGButton owner;

    public TixingPopupDismissListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.setPressed(false);
    }
}
