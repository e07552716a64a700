/*
 * Builds a dialog from the page's context with the given title and message and one confirm button,
 * then shows it when run.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** A one-button notice on HKtpsb. */
public class PromptDialogRunnable implements Runnable {
    final HKtpsb page;
    final String title;
    final String message;

    public PromptDialogRunnable(HKtpsb page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // A null message is turned into empty text before it reaches the dialog.
        DialogFactory.createDialog(page.getContext(), title, message == null ? "" : message, "确定").show();
    }
}
