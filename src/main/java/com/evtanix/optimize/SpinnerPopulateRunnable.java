package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** New payment modes for KFSJJjjrg: the first one is chosen until the user picks another. */
public class SpinnerPopulateRunnable implements Runnable {
    final KFSJJjjrg owner;
    final String[] items;
    final int spinnerId;

    public SpinnerPopulateRunnable(KFSJJjjrg owner, String[] items, int spinnerId) {
        this.owner = owner;
        this.items = items;
        this.spinnerId = spinnerId;
    }

    @Override
    public void run() {
        if (items.length > 0) {
            ((TextView) KFSJJjjrg.getPaymentModeLayout(owner).findViewById(R.id.spinner_view)).setText(items[0]);
        }
    }
}
