/*
 * Keeps column metadata and rows, and looks values up by column id rather than by array position.
 * Every lookup goes through getColumnIndex, which turns a column id into its position in
 * columns.ids; that position then indexes ColumnData names or RowData values. getRowStrings and
 * getAllRowStrings build "name:value" strings for one row, the first skipping the given column
 * ids. RowFilter replaces rows with its filtered list, so row indexes follow what the adapter
 * shows.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper {

    public ColumnData columns = new ColumnData();
    public List<RowData> rows = new ArrayList<RowData>();

    /**
     * id 不在 includeIds 中时返回 true
     */
    Boolean isIncluded(int id, int[] includeIds) {
        // includeIds must be non-null; the scan is linear, and a false result means the id was
        // found in the array.
        for (int tempId : includeIds) {
            if (tempId == id) {
                return false;
            }
        }
        return true;
    }

    public String getColumnName(int id) {
        return this.columns.getText(getColumnIndex(id));
    }

    /**
     * An unknown column id reaches RowData as position -1 and comes back as "--"; a row index out
     * of range gives null, which getRowStrings appends as "name:null".
     */
    public String getValue(int index, int columnId) {
        if (index >= 0 && index < this.rows.size()) {
            return this.rows.get(index).getValue(getColumnIndex(columnId));
        }
        return null;
    }

    /**
     * A row index out of range returns null, not defaultValue; defaultValue only replaces the
     * value of an unknown column.
     */
    public String getValueOrDefault(int index, int columnId, String defaultValue) {
        if (index >= 0 && index < this.rows.size()) {
            return this.rows.get(index).getValueOrDefault(getColumnIndex(columnId), defaultValue);
        }
        return null;
    }

    /**
     * 获取排除某些列的数据
     * @param index 数据下标
     * @param excludeIds    排除的列
     */
    public List<String> getRowStrings(int index, int[] excludeIds) {
        List<String> items = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        int[] allIds = getColumnIds();
        // Example: ids {10, 20, 30} with excludeIds {20} give two strings, for columns 10 and 30;
        // columns.ids must be set before this is called.
        for (int id : allIds) {
            if (isIncluded(id, excludeIds)) {
                sb.setLength(0);
                String columnName = getColumnName(id);
                String value = getValue(index, id);
                sb.append(columnName).append(":").append(value);
                items.add(sb.toString());
            }
        }
        return items;
    }

    public int[] getColumnIds() {
        return this.columns.ids;
    }

    /**
     * Returns -1 when columns or its ids are missing or the id is not listed, and every caller
     * passes that on as a not-found position.
     */
    public int getColumnIndex(int id) {
        if ((this.columns == null) || (this.columns.ids == null)) {
            return -1;
        }
        int size = this.columns.ids.length;
        for (int i = 0; i < size; i++) {
            if (this.columns.ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public int getValueId(int index, int columnId) {
        if (index >= 0 && index < this.rows.size()) {
            return this.rows.get(index).getId(getColumnIndex(columnId));
        }
        return -1;
    }

    public List<String> getAllRowStrings(int index) {
        List<String> items = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        int[] allIds = getColumnIds();
        for (int id : allIds) {
            sb.setLength(0);
            String columnName = getColumnName(id);
            String value = getValue(index, id);
            sb.append(columnName).append(":").append(value);
            items.add(sb.toString());
        }
        return items;
    }


}
