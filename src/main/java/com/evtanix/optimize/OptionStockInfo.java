package com.evtanix.optimize;

/** An option position picked in the option list: its contract code, name and position type (权利仓/备兑仓/义务仓). */
public class OptionStockInfo extends StockInfo {

    public final String type;

    public OptionStockInfo(String code, String name, String type) {
        super(name, code);
        this.type = type;
    }
}
