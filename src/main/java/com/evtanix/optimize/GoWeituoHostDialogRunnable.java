/*
 * Builds and shows a one-button dialog with the given title and text on the login view's context;
 * pressing OK closes it and hands an action for frame 2607 to the middleware.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ZheshangSecurity.R;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The server sends the user to the trading home: the message is shown and OK opens it (2607). */
public class GoWeituoHostDialogRunnable implements Runnable {
    private final WeituoLogin login;
    private final CharSequence title;
    private final CharSequence content;

    public GoWeituoHostDialogRunnable(WeituoLogin login, CharSequence title, CharSequence content) {
        this.login = login;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // String.valueOf turns each CharSequence into a String; a null title or content becomes
        // the text "null" rather than throwing.
        final Dialog dialog = DialogFactory.createDialog(login.getContext(), String.valueOf(title),
                String.valueOf(content), "确定");
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RequestMessage msg = new RequestMessage(0, 2607);
                // The action is marked not to be added to history, so the opened page is not
                // recorded as a history entry.
                msg.setAddToHistory(false);
                MiddlewareProxy.executorAction(msg);
            }
        });
        dialog.show();
    }
}
