package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/** The user does not go on after the risk notice: it closes and the page goes back. */
public class RiskNoticeCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public RiskNoticeCancelListener(WeiTuoChicangPage page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiddlewareProxy.executeRequest(new BackEvent(1));
    }
}
