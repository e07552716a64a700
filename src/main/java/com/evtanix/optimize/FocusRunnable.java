package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** Gives the tapped field of KFSJJjjsg the focus once the tap is handled. */
public class FocusRunnable implements Runnable {
    final KFSJJjjsg owner;
    final View view;

    public FocusRunnable(KFSJJjjsg owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
