package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/** Shows the server's answer to a cancel on LOFWithDrawals; after a done cancel (3008) closing it lists the rest again. */
public class LofNoticeRunnable implements Runnable, DialogInterface.OnClickListener {
    final LOFWithDrawals page;
    final String title;
    final String message;
    final int code;

    public LofNoticeRunnable(LOFWithDrawals page, String title, String message, int code) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message).setPositiveButton("确定", this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 3008) {
            page.onForeground();
        }
    }
}
