package com.evtanix.optimize;

import android.view.View;

/** Gives the focus to the input of a form (HKtpsb, StockOptionLockAndUnlock) whose keyboard opens. */
public class InputFocusRunnable implements Runnable {
    final View page;
    final View view;

    public InputFocusRunnable(View page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
