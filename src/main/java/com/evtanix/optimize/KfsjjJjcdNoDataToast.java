/*
 * Runnable that shows a long toast with a fixed message saying there is no cancellation
 * information.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;

public class KfsjjJjcdNoDataToast implements Runnable {
    final KFSJJjjcd owner;

    public KfsjjJjcdNoDataToast(KFSJJjjcd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.getContext(), "没有撤单信息", Toast.LENGTH_LONG).show();
    }
}
