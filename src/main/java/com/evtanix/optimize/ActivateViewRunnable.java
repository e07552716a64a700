package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;

/** Gives the input focus to the view whose input cell was opened, once the current event is done. */
public class ActivateViewRunnable implements Runnable {
    private final RzrqDbpTransaction page;
    private final View view;

    public ActivateViewRunnable(RzrqDbpTransaction page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.requestFocus();
        }
    }
}
