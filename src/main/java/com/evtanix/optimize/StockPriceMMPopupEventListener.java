package com.evtanix.optimize;

/** What the quick-order popup over a quote book asks its book to do: buy or sell at the chosen price. */
public interface StockPriceMMPopupEventListener {
    void handleBuyEvent();

    void handleSellEvent();
}
