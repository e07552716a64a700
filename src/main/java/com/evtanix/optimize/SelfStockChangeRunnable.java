package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.GGButton;

/** On the UI thread: when the changed self-stock is the bar's stock, shows "more" once added and "add" once removed. */
public class SelfStockChangeRunnable implements Runnable {
    private final GGButton owner;
    private final String changedCode;
    private final String code;
    private final boolean added;

    public SelfStockChangeRunnable(GGButton owner, String changedCode, String code, boolean added) {
        this.owner = owner;
        this.changedCode = changedCode;
        this.code = code;
        this.added = added;
    }

    @Override
    public void run() {
        if (code == null || !code.equals(changedCode)) {
            return;
        }
        View add = GGButton.getAddButton(owner);
        View more = GGButton.getMoreButton(owner);
        if (add != null && more != null) {
            add.setVisibility(added ? View.INVISIBLE : View.VISIBLE);
            more.setVisibility(added ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
