package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** Gives the tapped field of KFSJJjjrg the focus once the tap is handled. */
public class FocusPostRunnable implements Runnable {
    final KFSJJjjrg owner;
    final View view;

    public FocusPostRunnable(KFSJJjjrg owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
