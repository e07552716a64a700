/*
 * Handles a tap on the delete entry of a GGButton's more popup. It first closes the popup if it is
 * shown, then asks the middleware to remove the bar's stock.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The "more" menu's delete entry: closes the menu and removes the bar's stock from the self-stocks. */
public class SubClickListener implements View.OnClickListener {
    private final GGButton owner;

    public SubClickListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = GGButton.getMorePopup(owner);
        // The popup may be absent or already closed, and both cases are skipped.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        StockInfo info = GGButton.getStockInfo(owner);
        // With no stock, or a null or empty code, no removal is sent and the tap only closes the
        // menu.
        if (info != null && info.stockCode != null && info.stockCode.length() > 0) {
            MiddlewareProxy.removeSelfStock(2205, GGButton.getInstanceIdOf(owner), info.stockCode, info.marketId);
        }
    }
}
