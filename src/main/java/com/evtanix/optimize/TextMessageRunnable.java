/*
 * Builds and shows a one-button dialog with the page's title and text. Its OK closes the dialog;
 * for the two success text ids it also clears the code, quantity and name fields and calls
 * request() on the page.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;

/**
 * A message of the collateral transfer page in a dialog. After a transfer was done (3004, 3006) the form is emptied
 * and the account asked for again when the dialog closes.
 */
public class TextMessageRunnable implements Runnable {
    private final RzrqDbpTransaction page;
    private final CharSequence title;
    private final CharSequence content;
    private final int textId;

    public TextMessageRunnable(RzrqDbpTransaction page, CharSequence title, CharSequence content, int textId) {
        this.page = page;
        this.title = title;
        this.content = content;
        this.textId = textId;
    }

    @Override
    public void run() {
        // A null title or content becomes an empty string, so the dialog never shows the text
        // "null".
        final Dialog dialog = DialogFactory.createDialog(page.getContext(), title == null ? "" : title.toString(),
                content == null ? "" : content.toString(), "确定");
        dialog.findViewById(com.evtanix.plat.android.ZheshangSecurity.R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the two success ids reset the form; any other id just closes the dialog and
                // leaves the fields as typed.
                if (textId == RzrqDbpTransaction.BUY_SUCC || textId == RzrqDbpTransaction.SUCCESS_TEXTID) {
                    RzrqDbpTransaction.getStockCodeEdit(page).setText("");
                    RzrqDbpTransaction.getReturnQuantityEdit(page).setText("");
                    RzrqDbpTransaction.getStockNameText(page).setText("");
                    page.request();
                }
            }
        });
        // show() comes after the listener is set, so the OK button is wired before it can be
        // tapped.
        dialog.show();
    }
}
