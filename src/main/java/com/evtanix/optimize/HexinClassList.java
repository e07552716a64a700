package com.evtanix.optimize;

/**
 * A stock picked from a quote list, with the kind of list it came from: new HexinClassList(code, name, market, kind).
 */
public class HexinClassList extends StockInfo {

    public final int kind;

    public HexinClassList(String stockCode, String stockName, String marketId, int kind) {
        super(stockName, stockCode, marketId);
        this.kind = kind;
    }
}
