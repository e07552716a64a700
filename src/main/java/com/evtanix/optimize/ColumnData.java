/*
 * Column names, ids and indexes as arrays; getText returns "" for position -1 or past names.
 */
package com.evtanix.optimize;

public class ColumnData {

    public String[] names;
    public int[] ids;
    public int[] indexes;

    public String getText(int id) {
        return id == -1 || id >= this.names.length ? "" : this.names[id];
    }
}
