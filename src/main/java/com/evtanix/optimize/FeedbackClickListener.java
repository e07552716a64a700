package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.android.component.ZTAnalysisPage;

/**
 * A tap on the limit-up analysis's feedback banner opens the feedback page (1722) in its limit-up analysis category;
 * the banner goes and stays closed, as the tap counts as the answer.
 */
public class FeedbackClickListener implements View.OnClickListener {
    final ZTAnalysisPage page;

    public FeedbackClickListener(ZTAnalysisPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        new FeedbackCloseListener(page).onClick(v);
        RequestMessage request = new RequestMessage(1, 1722);
        request.setParam(new RequestParam2(26, FeedBackSendPage.FEEDBACK_ZT_ANALYSIS_NEW));
        MiddlewareProxy.executeAction(request);
    }
}
