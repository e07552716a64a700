package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** Gives the input focus to the field whose input was opened, once the current event is done. */
public class ViewFocusRunnable implements Runnable {
    private final RzrqZjhk zjhk;
    private final View view;

    public ViewFocusRunnable(RzrqZjhk zjhk, View view) {
        this.zjhk = zjhk;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.requestFocus();
        }
    }
}
