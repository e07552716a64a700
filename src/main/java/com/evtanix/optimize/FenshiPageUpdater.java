/*
 * Runnable that sets the page's subtitle label to the trade status formatted from the stored text,
 * then has the page redraw.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.curve.view.HKFenshiHorizontalPage;

public class FenshiPageUpdater implements Runnable {

    final HKFenshiHorizontalPage page;
    final String text;

    public FenshiPageUpdater(HKFenshiHorizontalPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        // A null text is formatted as an empty string.
        HKFenshiHorizontalPage.getSubtitleLabel(page).setText(
                HKFenshiHorizontalPage.formatTradeStatus(page, text == null ? "" : text));
        page.notifyDraw();
    }
}
