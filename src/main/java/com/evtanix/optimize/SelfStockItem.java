/*
 * Holds one self-selected stock. Code and market are fixed when it is built; only the name can
 * change.
 */
package com.evtanix.optimize;

/** One self-selected stock of SelfStockManager: code, name and market id. */
public class SelfStockItem {

    private final String code;
    private String name;
    private final String market;

    public SelfStockItem(String code, String name, String market) {
        this.code = code;
        this.name = name;
        this.market = market;
    }

    public String getCode() {
        return code;
    }

    /**
     * Gives the same value as getCode, under a second name.
     */
    public String getStockCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Gives the same value as getMarket, under a second name.
     */
    public String getMarketId() {
        return market;
    }
}
