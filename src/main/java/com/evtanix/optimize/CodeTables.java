package com.evtanix.optimize;

/**
 * The market-type ids (the "34338" market field) StockCodeUtils classifies stocks by.
 * Same ids as R.array.hangqing_page_market: 16/32 the Shanghai/Shenzhen indexes, 17/33/34/35 the
 * A-share boards, 18/36 the B shares, 48-53 the exchange funds, 73/153 Hong Kong (connect).
 */
final class CodeTables {

    private CodeTables() {
    }

    static final int[] indexCodes = { 16, 32 };
    static final int[] listedACodes = { 17, 33, 34, 35 };
    static final int[] listedBCodes = { 18, 36 };
    static final int[] listedECodes = { 48, 49, 50, 51, 52, 53 };
    static final int[] listedGCodes = { 73, 153 };
}
