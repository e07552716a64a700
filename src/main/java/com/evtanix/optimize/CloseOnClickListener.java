package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.Browser;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The title bar's back and close buttons of a Browser page: back steps back in its history, close leaves the page. */
public class CloseOnClickListener implements View.OnClickListener {
    private final Browser browser;

    public CloseOnClickListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_img) {
            browser.goBack();
        } else {
            Browser.handleBackStackClearOf(browser);
        }
    }
}
