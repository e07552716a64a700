package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;

/** The close text of the feedback page's help search popup. */
public class PopupCloseClickListener implements View.OnClickListener {
    final FeedBackSendPage page;

    public PopupCloseClickListener(FeedBackSendPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FeedBackSendPage.accessDismissSearchPopup(page);
    }
}
