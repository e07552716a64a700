/*
 * Shows an alert with the page's title and message when run, so it must run on the main thread.
 * Running it sends nothing: the login request goes out only when the user presses OK.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The trade session ended on the server (text 3000): the message is shown and OK opens the trade login (2602) to log
 * in again.
 */
public class LogoutAlertRunnable implements Runnable {
    private final View page;
    private final String title;
    private final String message;

    public LogoutAlertRunnable(View page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the request is sent, so it does not stay on
                        // top of the login page that opens.
                        dialog.dismiss();
                        RequestMessage msg = new RequestMessage(0, 2602);
                        // Besides the target 2602, the message carries one parameter, the value
                        // 2021.
                        msg.addParam(new RequestParam2(0, Integer.valueOf(2021)));
                        MiddlewareProxy.executeRequest(msg);
                    }
                }).create().show();
    }
}
