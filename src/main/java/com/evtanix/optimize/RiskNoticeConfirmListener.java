package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/** The user goes on despite the risk notice: it closes. */
public class RiskNoticeConfirmListener implements View.OnClickListener {
    private final Dialog dialog;

    public RiskNoticeConfirmListener(WeiTuoChicangPage page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
