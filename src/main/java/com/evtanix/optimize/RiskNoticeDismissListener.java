package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/** The risk notice closed; nothing is kept open for it. */
public class RiskNoticeDismissListener implements DialogInterface.OnDismissListener {
    public RiskNoticeDismissListener(WeiTuoChicangPage page) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
