package com.evtanix.optimize;

/**
 * Holds the period, count, stock code and market for one kline request.
 */
public class KlineParams
{
    private int period;
    private String stockCode;
    private String market;
    private int count;

    public KlineParams() {
    }

    /**
     * The argument order is code, period, market, count. Period and count are stored without
     * checks.
     */
    public KlineParams(final String s, final int n, final String s2, final int n2) {
        this.setStockCodeAndMarket(s, s2);
        this.setPeriodAndCount(n, n2);
    }

    public int getCount() {
        return this.count;
    }

    public String getMarket() { return this.market; }

    public int getPeriod() { return this.period; }

    public String getStockCode() { return this.stockCode; }

    public void setCount(final int count) { this.count = count; }

    public void setMarket(final String market) { this.market = market; }

    public void setPeriod(final int period) { this.period = period; }

    public void setPeriodAndCount(final int period, final int count) {
        this.period = period;
        this.count = count;
    }

    public void setStockCode(final String stockCode) { this.stockCode = stockCode; }

    public void setStockCodeAndMarket(final String stockCode, final String market) {
        this.stockCode = stockCode;
        this.market = market;
    }

    // As a text item (scale labels, floaters, colour texts): the key (label) in the code field, its
    // colour in the period, the value text in the market and the value colour in the count.

    public String getKey() { return this.stockCode; }

    public String getValue() { return this.market; }

    public String getText() { return this.market; }

    public int getIntValue() { return this.count; }

    public int getKeyColor() { return this.period; }

    public int getValueColor() { return this.count; }

    public void setMarketColor(final int color) { this.count = color; }
}
