/*
 * One table row whose values and ids are indexed by the column position from
 * FilterHelper.getColumnIndex; position -1 or past values gives "--", the default, or -1.
 */
package com.evtanix.optimize;

public class RowData {

    public String[] values;
    public int[] ids;

    public String getValue(int id) {
        return id == -1 || id >= this.values.length ? "--" : this.values[id];
    }

    public String getValueOrDefault(int id, String defaultValue) {
        return id == -1 || id >= this.values.length ? defaultValue : this.values[id];
    }

    public int getId(int id) {
        return id == -1 || id >= this.values.length ? -1 : this.ids[id];
    }
}
