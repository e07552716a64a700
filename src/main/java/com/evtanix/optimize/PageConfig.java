package com.evtanix.optimize;

/**
 * Requests and titles of the groups on the quotes home tabs. Columns: 0 股指 (indexes),
 * 1 沪深 (rankings), 2 板块 (boards), 3 沪港通. requestTypes[col] is the frame id of the tab,
 * requestArgs[col][group] the page id, requestTags[col][group] the request text, names the group
 * titles, paths the statistics prefix of each tab.
 */
public final class PageConfig {

    private PageConfig() {
    }

    /** Rows one group shows. */
    private static final String ROWS = "rowcount=10\nstartrow=0\n";

    /** Index groups: name, price, change %, change, code, market, amount. */
    public static final int[] GUZHI_REQUEST_PARAMS = { 55, 10, 34818, 34821, 4, 34338, 19 };
    /** 沪深 ranking groups: name, price, the ranked value, code, market. */
    public static final int[] riseIds = { 55, 10, 34818, 4, 34338 };
    public static final int[] fallIds = { 55, 10, 34818, 4, 34338 };
    public static final int[] fastRiseIds = { 55, 10, 48, 4, 34338 };
    public static final int[] turnoverIds = { 55, 10, 34312, 4, 34338 };
    public static final int[] volumeRatioIds = { 55, 10, 34311, 4, 34338 };
    public static final int[] amountIds = { 55, 10, 19, 4, 34338 };
    /** Board groups: name, price, change %, code, market, leading stock. */
    public static final int[] ids = { 55, 10, 34818, 4, 34338, 35284 };
    /** 沪港通 list: name, price, change %, change, code, market. */
    public static final int[] HGT_REQUEST_PARAMS = { 55, 10, 34818, 34821, 4, 34338 };

    public static final int[] requestTypes = { 2311, 2312, 2313, 2314 };

    public static final int[][] requestArgs = {
            { 1201, 1201, 1201, 1201 },
            { 1282, 1282, 1282, 1282, 1282, 1282 },
            { 1283, 1299 },
            { 1282 } };

    public static final String[][] requestTags = {
            { "stockcode=1A0001,399001,399006,1B0300,399005", "stockcode=IF2601,IH2601,IC2601",
                    "stockcode=399004,399007,399008", "stockcode=HSI,HSCEI" },
            { rank(riseIds, 34818, 0), rank(fallIds, 34818, 1), rank(fastRiseIds, 48, 0),
                    rank(turnoverIds, 34312, 0), rank(volumeRatioIds, 34311, 0), rank(amountIds, 19, 0) },
            { rank(ids, 34818, 0), rank(ids, 34818, 0) },
            { rank(HGT_REQUEST_PARAMS, 34818, 0) + "\nmarketId=17" } }; // 沪股通: Shanghai A shares

    /** A ranking request: the first rows sorted by {@code sortId}, with the group's columns. */
    private static String rank(int[] columns, int sortId, int sortOrder) {
        StringBuilder order = new StringBuilder();
        for (int id : columns) {
            order.append(id).append('|');
        }
        return ROWS + "sortid=" + sortId + "\nsortorder=" + sortOrder + "\ncolumnorder=" + order;
    }

    public static final String[][] names = {
            { "沪深指数", "股指期货", "深证指数", "港股指数" },
            { "涨幅榜", "跌幅榜", "快速涨幅", "换手率", "量比", "成交额" },
            { "行业板块", "概念板块" },
            { "沪股通" } };

    public static final String[] paths = { "hangqing_guzhi", "hangqing_hushen", "hangqing_bankuai", "hangqing_hgt" };

    public static final String[] PAGE_PREFIXES = paths;
}
