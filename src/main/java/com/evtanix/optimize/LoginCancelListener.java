/*
 * Dismisses the login dialog that RzrqFirstPage holds, fetched from the page at click time;
 * nothing is sent to the server.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** Closes the ordinary-account login. */
public class LoginCancelListener implements View.OnClickListener {
    private final RzrqFirstPage page;

    public LoginCancelListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        RzrqFirstPage.getLoginDialog(page).dismiss();
    }
}
