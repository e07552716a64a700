package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** The order menu's 撤单 entry: closes the menu and asks for the trade page 2604 with the bar's stock. */
public class CancelOrderClickListener implements View.OnClickListener {
    private final GGButton owner;

    public CancelOrderClickListener(GGButton owner) {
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
            GGButton.sendTrade(owner, 6, info.stockCode, info.stockName, info.marketId, 2604);
        }
    }
}
