/*
 * Predicates that classify stock type and market codes given as decimal strings. Most compare the
 * string exactly against String.valueOf of an int, either one fixed value or a scan of a
 * CodeTables array, so "016" or " 16" never matches 16. The table scans return false for null,
 * empty or "--". The composite checks, such as isAnyKnownCode and the tradability helpers, are
 * built from the single checks.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

/**
 * 代码类型判断工具类
 */
public class StockCodeUtils {

    /**
     * A linear scan of CodeTables.indexCodes. Its cost grows with the table, and a duplicate entry
     * does not change the result.
     */
    public static boolean isIndexCode(String code) {
        if (isBlankCode(code)) {
            return false;
        }
        final int[] indexCodes = CodeTables.indexCodes;
        for (int element : indexCodes) {
            if (String.valueOf(element).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the code is an index code and the market begins with "204" or "1318". An
     * empty or null market gives false before startsWith is reached.
     */
    public static boolean isSpecialCode(String code, String market) {
        return isIndexCode(code) && !TextUtils.isEmpty(market)
                && (market.startsWith("204") || market.startsWith("1318"));
    }

    public static boolean isListedBCode(String code) {
        if (isBlankCode(code)) {
            return false;
        }
        final int[] listedBCodes = CodeTables.listedBCodes;
        for (int element : listedBCodes) {
            if (String.valueOf(element).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否是217代码
     */
    public static boolean isCode217(String code) {
        // TextUtils.equals and String.valueOf(n).equals(code) both treat null as no match, so each
        // single-value check in this class is null-safe.
        return TextUtils.equals(code, String.valueOf(217));
    }

    /**
     * @return 是否是48代码
     */
    public static boolean isGnCode(String code) {
        return String.valueOf(48).equals(code);
    }

    /**
     * @return 是否是146代码
     */
    public static boolean isCode146(String code) {
        return String.valueOf(146).equals(code);
    }

    /**
     * @return 是否是18代码
     */
    public static boolean isCode18(String code) {
        return String.valueOf(18).equals(code);
    }

    /**
     * @return 是否是16、20、32、36代码之一
     */
    public static boolean isCode16Group(String code) {
        // For example, "20" matches the second test, but "16 " with a trailing space matches none.
        return String.valueOf(16).equals(code)
                || String.valueOf(20).equals(code)
                || String.valueOf(32).equals(code)
                || String.valueOf(36).equals(code);
    }

    public static boolean isListedACode(String code) {
        if (isBlankCode(code)) {
            return false;
        }
        final int[] listedACodes = CodeTables.listedACodes;
        for (int element : listedACodes) {
            if (String.valueOf(element).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否是129代码
     */
    public static boolean isCode129(String code) {
        return TextUtils.equals(code, String.valueOf(129));
    }

    /**
     * @return 是否是73代码
     */
    public static boolean isCode73(String code) {
        return TextUtils.equals(code, String.valueOf(73));
    }

    /**
     * @return 是否是153代码
     */
    public static boolean isCode153(String code) {
        return TextUtils.equals(code, String.valueOf(153));
    }

    public static boolean isListedECode(String code) {
        // The same blank test as isBlankCode, written out inline.
        if (TextUtils.isEmpty(code) || "--".equals(code)) {
            return false;
        }
        final int[] listedECodes = CodeTables.listedECodes;
        for (int element : listedECodes) {
            if (String.valueOf(element).equals(code)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCode233(String code) {
        return String.valueOf(233).equals(code);
    }

    public static boolean isCode41(String code) {
        return TextUtils.equals(code, String.valueOf(41));
    }

    /**
     * 已知的证券类型代码
     */
    public static boolean isAnyKnownCode(String code) {
        // The checks run in this order and stop at the first match. A blank code fails all four,
        // so isNonTradableMarket counts it as non-tradable.
        return isCode217(code)
                || isListedBCode(code)
                || isListedACode(code)
                || isCode129(code);
    }

    public static boolean isListedGCode(String code) {
        // The table is read before the blank check, but the result is the same as for the other
        // table scans.
        final int[] gCodes = CodeTables.listedGCodes;
        if (isBlankCode(code)) {
            return false;
        }
        for (int element : gCodes) {
            if (TextUtils.equals(String.valueOf(element), code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断代码是否为空或"--"
     */
    private static boolean isBlankCode(String code) {
        return TextUtils.isEmpty(code) ||
                TextUtils.equals(code, "--");
    }

    /** A Shanghai-connect Hong Kong market (73), shown with the 港股通(沪) mark. */
    public static boolean isMatchedStockType(String code) {
        return isCode73(code);
    }

    /** A Shenzhen-connect Hong Kong market (153), shown with the 港股通(深) mark. */
    public static boolean isMatchedCodeType(String code) {
        return isCode153(code);
    }

    /** The markets whose quote book offers no quick order: the index markets. */
    public static boolean isExcludedMarket(String market) {
        return isIndexCode(market);
    }

    /** The markets that take no orders: all but the share markets (isAnyKnownCode). */
    public static boolean isNonTradableMarket(String market) {
        // A null or empty market counts as non-tradable, because isAnyKnownCode is false for it.
        return !isAnyKnownCode(market);
    }

    /** A stock that takes no orders: one without a code, or in an index market. */
    public static boolean isNonTradableStock(String market, String code) {
        // Either test alone is enough: a stock with code "--" is non-tradable in any market.
        return isBlankCode(code) || isIndexCode(market);
    }

    /** The markets with the extra chart data (JiTu): 17, 18, 22, 33 and 34. */
    public static boolean isSpecialMarket(String market) {
        // An exact, case-sensitive match against five values. Null gives false, and "017" does not
        // match.
        return market != null && (market.equals("17") || market.equals("18") || market.equals("33") || market.equals("34") || market.equals("22"));
    }
}
