package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.component.WithDrawalsCommon;

/**
 * Shows a server message on a trading page. On the cancel page it is the confirmation of the chosen order (3024): OK
 * sends the confirmed cancel, Cancel drops it.
 */
public class DialogRunnable implements Runnable {
    private final View page;
    private final CharSequence title;
    private final CharSequence message;

    public DialogRunnable(View page, CharSequence title, CharSequence message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message);
        if (page instanceof WithDrawalsCommon) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WithDrawalsCommon.accessRequestData((WithDrawalsCommon) page);
                }
            }).setNegativeButton("取消", null);
        } else {
            builder.setPositiveButton("确定", null);
        }
        builder.create().show();
    }
}
