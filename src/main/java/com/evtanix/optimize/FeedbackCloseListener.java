/*
 * Handles a tap on the limit-up analysis page's feedback banner by saving the close in shared
 * preferences, then detaching the banner from the page.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;

/** Closing the limit-up analysis's feedback banner removes it and keeps it closed. */
public class FeedbackCloseListener implements View.OnClickListener {
    final ZTAnalysisPage page;

    public FeedbackCloseListener(ZTAnalysisPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        SharedPrefHelper.putBoolean(page.getContext(), "_sp_hexin_hangqing", "hangqing_hushen_zt_feedback_close", true);
        View banner = ZTAnalysisPage.accessFeedbackView(page);
        // A repeated tap finds no banner and only writes the flag again.
        if (banner != null) {
            page.removeView(banner);
            ZTAnalysisPage.accessSetFeedbackView(page, null);
        }
    }
}
