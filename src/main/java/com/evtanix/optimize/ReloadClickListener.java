package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;

/** A tap on the limit-up analysis's network-error area asks for the list again. */
public class ReloadClickListener implements View.OnClickListener {
    final ZTAnalysisPage page;

    public ReloadClickListener(ZTAnalysisPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ZTAnalysisPage.accessRequestNews(page);
    }
}
