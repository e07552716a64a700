package com.evtanix.optimize;

import android.app.Activity;
import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;

/** The feedback page's own back button (its title bar shows only in the login activity): closes that activity. */
public class BackClickListener implements View.OnClickListener {
    final FeedBackSendPage page;

    public BackClickListener(FeedBackSendPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getContext() instanceof Activity) {
            ((Activity) page.getContext()).finish();
        }
    }
}
