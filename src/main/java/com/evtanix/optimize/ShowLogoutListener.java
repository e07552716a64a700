package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** The exit button of the credit-account home asks whether to log out. */
public class ShowLogoutListener implements View.OnClickListener {
    private final RzrqFirstPage page;

    public ShowLogoutListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showLogoutDialog();
    }
}
