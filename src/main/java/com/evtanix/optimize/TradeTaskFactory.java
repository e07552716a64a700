package com.evtanix.optimize;

/**
 * The trade steps that go around the bottom bar's own request: none of the page types the bar sends (2682 buy,
 * 2683 sell, 2604 cancel) needs one, so the bar's request always runs.
 */
public class TradeTaskFactory {
    public static TradeTask create(int type, String stockCode, String stockName, String market) {
        return null;
    }
}
