/*
 * Mutable pair of a volume and a code tied to a StockOptionTransaction. They are read and written
 * only through static accessors that take the instance as first argument. Each setter returns the
 * value it stored, so it can be used inside an expression. volume starts at 0 and code at null.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

public class TransactionInfo {
    final StockOptionTransaction transaction;
    private int volume;
    private String code;

    public TransactionInfo(StockOptionTransaction transaction) {
        this.transaction = transaction;
    }

    public static int getVolume(TransactionInfo transactionInfo) {
        return transactionInfo.volume;
    }

    public static int setVolume(TransactionInfo transactionInfo, int volume) {
        transactionInfo.volume = volume;
        return volume;
    }

    public static String setCode(TransactionInfo transactionInfo, String code) {
        transactionInfo.code = code;
        return code;
    }

    public static String getCode(TransactionInfo transactionInfo) {
        return transactionInfo.code;
    }
}
