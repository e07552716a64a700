package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** The payment-mode list of KFSJJjjrg closed: its view is dropped (the next tap builds it again). */
public class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    final KFSJJjjrg owner;

    public PopupDismissListener3(KFSJJjjrg owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.spinnerView = null;
    }
}
