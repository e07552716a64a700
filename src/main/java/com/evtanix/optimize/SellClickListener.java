package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The order menu's 卖出 entry: closes the menu and asks for the trade page 2683 with the bar's stock. */
public class SellClickListener implements View.OnClickListener {
    private final GGButton owner;

    public SellClickListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = GGButton.getOverLayPopup(owner);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        StockInfo info = GGButton.getStockInfo(owner);
        if (info != null) {
            GGButton.sendTrade(owner, 5, info.stockCode, info.stockName, info.marketId, 2683);
        }
    }
}
