package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** The fee-mode list of KFSJJjjsg closed: its view is dropped (the next tap builds it again). */
public class DismissListener implements PopupWindow.OnDismissListener {
    final KFSJJjjsg owner;

    public DismissListener(KFSJJjjsg owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.spinnerView = null;
    }
}
