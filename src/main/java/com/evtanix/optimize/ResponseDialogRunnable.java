package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** The server asks HKtpsb to confirm the declaration (3016): shows its confirm dialog. */
public class ResponseDialogRunnable implements Runnable {
    final HKtpsb page;
    final QuoteBase data;

    public ResponseDialogRunnable(HKtpsb page, QuoteBase data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void run() {
        if (data instanceof NamedItem) {
            HKtpsb.showConfirmFrom(page, (NamedItem) data);
        }
    }
}
