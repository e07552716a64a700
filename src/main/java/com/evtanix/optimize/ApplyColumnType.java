/*
 * Maps each apply-table column to the integer code that getCode returns.
 */
package com.evtanix.optimize;

public enum ApplyColumnType {
    STOCKCODE(2102), STOCKNAME(2103), IPOPRICE(2106), ISSUEDATE(2141), PURCHASEDATE(2001);

    int code;

    ApplyColumnType(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
