package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The "more" menu's share entry: closes the menu and gathers the share text of the page. */
public class ShareClickListener implements View.OnClickListener {
    private final GGButton owner;

    public ShareClickListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = GGButton.getMorePopup(owner);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        GGButton.refreshData(owner);
    }
}
