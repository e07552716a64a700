package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Close button of the tips bar on a 股指 group: hides the bar.
 */
class GuzhiTipsCloseImageClickListener implements OnClickListener {

    final GuzhiListAdapter adapter;
    private final View tipsBar;

    GuzhiTipsCloseImageClickListener(GuzhiListAdapter adapter, View tipsBar) {
        this.adapter = adapter;
        this.tipsBar = tipsBar;
    }

    @Override
    public void onClick(View v) {
        tipsBar.setVisibility(View.GONE);
    }
}
