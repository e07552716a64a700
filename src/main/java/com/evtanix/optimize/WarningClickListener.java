package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The reminder menu's price-alert entry: closes the menu and asks for the alert page (2104) with the stock. */
public class WarningClickListener implements View.OnClickListener {
    private final GGButton owner;

    public WarningClickListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = GGButton.getTixingPopup(owner);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        GGButton.sendFlashTrade(owner, false);
    }
}
