package com.evtanix.optimize;

/**
 * One new-share subscription as the query, history and detail pages show it: the stock, the subscribed volume and
 * price, its state, the allotment numbers and dates.
 */
public class NewStockPurchaseRecord {
    public String date;
    public String stockCode;
    public String stockName;
    public String purchaseStock;
    public String stockState;
    public String stockType;
    public String purchasePrice;
    public String actualPrice;
    public String purchaseAmount;
    public String purchaseDate;
    public String purchaseResult;
    public String quantity;
    public String numberDate;
    public String prizeDate;
    public String state;
    public String numberQuantity;
    public String startNumber;
}
