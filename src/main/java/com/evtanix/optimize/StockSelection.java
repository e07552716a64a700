package com.evtanix.optimize;

/** An underlying security picked from StockOptionBDStockList: code, name and the quantity that can be locked or unlocked. */
public class StockSelection {
    public String code;
    public String name;
    public String amount;

    public StockSelection(String code, String name, String amount) {
        this.code = code;
        this.name = name;
        this.amount = amount;
    }
}
