/*
 * Pairs a text sort key with a row index in a cursor.
 */
package com.evtanix.optimize;

public class SortEntry {
    public String sortKey;
    public int cursorIndex;
}
