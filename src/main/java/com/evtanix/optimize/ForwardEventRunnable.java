package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.component.WithDrawalsCommon;

/** Any other message from the server on the cancel page is shown as it came. */
public class ForwardEventRunnable implements Runnable {
    private final WithDrawalsCommon page;
    private final NamedItem item;

    public ForwardEventRunnable(WithDrawalsCommon page, NamedItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(item.getTitle()).setMessage(item.getSubtitle())
                .setPositiveButton("确定", null).create().show();
    }
}
