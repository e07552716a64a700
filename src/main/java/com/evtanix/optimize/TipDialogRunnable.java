/*
 * Builds a dialog for the login page with the given title, content and one confirm button. It then
 * wires that button to close the dialog and shows it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows a one-button message dialog for the login page. */
public class TipDialogRunnable implements Runnable {
    private final WeituoLogin login;
    private final CharSequence title;
    private final CharSequence content;

    public TipDialogRunnable(WeituoLogin login, CharSequence title, CharSequence content) {
        this.login = login;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // String.valueOf passes on a null title or content as the text "null".
        final Dialog dialog = DialogFactory.createDialog(login.getContext(), String.valueOf(title),
                String.valueOf(content), "确定");
        View ok = dialog.findViewById(com.evtanix.plat.android.ZheshangSecurity.R.id.ok_btn);
        // If the layout has no ok_btn view, no listener is set, but the dialog is still shown.
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
