package com.evtanix.optimize;

/** A stock in a list: its code (the limit-up analysis calls it id), name, market, type and change. */
public class StockItem {
    public String id;
    public String code;
    public String name;
    public String market;
    public String type;
    public double change;

    public StockItem() {
    }

    public StockItem(Object owner) {
    }
}
