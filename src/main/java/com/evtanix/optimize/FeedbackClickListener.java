package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;

/** A tap on the limit-up analysis's feedback banner counts as the answer: the banner goes and stays closed. */
public class FeedbackClickListener implements View.OnClickListener {
    final ZTAnalysisPage page;

    public FeedbackClickListener(ZTAnalysisPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        new FeedbackCloseListener(page).onClick(v);
    }
}
