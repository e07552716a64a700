package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.Browser;

/** The title bar's close button of a Browser page: leaves the page whatever its history. */
public class CloseOnClickListener implements View.OnClickListener {
    private final Browser browser;

    public CloseOnClickListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        Browser.handleBackStackClearOf(browser);
    }
}
