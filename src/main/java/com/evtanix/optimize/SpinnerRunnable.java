package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** New fee modes for KFSJJjjsg: the one at the position is chosen until the user picks another. */
public class SpinnerRunnable implements Runnable {
    final KFSJJjjsg owner;
    final String[] keys;
    final int position;

    public SpinnerRunnable(KFSJJjjsg owner, String[] keys, int position) {
        this.owner = owner;
        this.keys = keys;
        this.position = position;
    }

    @Override
    public void run() {
        if (position >= 0 && position < keys.length) {
            ((TextView) KFSJJjjsg.getFeeModeLayout(owner).findViewById(R.id.spinner_view)).setText(keys[position]);
        }
    }
}
