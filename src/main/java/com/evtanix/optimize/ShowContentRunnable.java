package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

public class ShowContentRunnable implements Runnable {
    final PushMessagePage page;

    public ShowContentRunnable(PushMessagePage pushMessagePage) {
        this.page = pushMessagePage;
    }

    @Override
    public void run() {
        PushMessagePage.getDownArrow(this.page).setVisibility(8);
        PushMessagePage.getUpArrow(this.page).setVisibility(0);
    }
}
