package com.evtanix.optimize;

import android.view.View;

/** A title bar's refresh icon: shows the current page again, so that its parts request their data anew. */
public class RefreshClickListener implements View.OnClickListener {

    final View owner;

    public RefreshClickListener(View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PageFrame page = FrameManager.getInstance().getCurrentPage();
        if (page != null) {
            page.reload();
        }
    }
}
