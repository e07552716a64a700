package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

/**
 * The rows of a trading table (ColumnDragableTableWeiTuo) as the server sent them: column ids and titles,
 * a window of rows (startIndex, rowCount) out of totalCount rows, and their texts and colours by row and
 * column. A model built for a table is the one that table fills from the server's replies.
 */
public class ListModelBase {

    public int[] columnIds;
    public String[] columnNames;
    /** values[row][column] and colors[row][column] of the rows held. */
    public String[][] values;
    public int[][] colors;
    public int rowCount;
    public int columnCount;
    /** Index of the first row held, and the rows on the server. */
    public int startIndex;
    public int totalCount;
    /** The page's own start index, titles and columns (null: the reply's). */
    public int index;
    public String[] titles;
    public int[] columns;
    /** The order of the sorted column the page asks for (0: the server's order). */
    public int sortOrder;
    /** The same columns and rows under the names that some pages set directly (see adoptPageFields). */
    public int[] ids;
    public String[] headers;
    public int rows;
    public int cols;
    public int beginPos;
    public String[] header;
    public int totalSize;
    public int scrollPos;
    /** The rows a query found (-1: not told yet). */
    public int resultCount = -1;
    /** How the rows show (0: as the server sent them). */
    public int displayMode;
    /** The page's titles and columns under the names other pages set (used when titles/fields are not given). */
    public String[] titleList;
    public int[] formats;
    /** The first row held, under the name HKTPQueryList reads (startIndex). */
    public int offset;

    public ListModelBase(Object owner) {
        if (owner instanceof ColumnDragableTableWeiTuo) {
            ((ColumnDragableTableWeiTuo) owner).setTableModel(this);
        }
    }

    /** Fills the model from a table reply, with the given columns (null: all the reply's columns). */
    public void setData(DataTable table, int[] fields) {
        int[] ids = fields != null ? fields : formats != null ? formats : table.getColumnIds();
        String[] names = titles != null ? titles : titleList;
        if (names == null || names.length != (ids == null ? 0 : ids.length)) {
            names = new String[ids == null ? 0 : ids.length];
            int[] all = table.getColumnIds();
            String[] allNames = table.getColumnNames();
            for (int c = 0; c < names.length; c++) {
                names[c] = "";
                for (int k = 0; all != null && allNames != null && k < all.length && k < allNames.length; k++) {
                    if (all[k] == ids[c]) {
                        names[c] = allNames[k];
                    }
                }
            }
        }
        int rows = table.getRowCount();
        String[][] v = new String[rows][ids == null ? 0 : ids.length];
        int[][] col = new int[rows][ids == null ? 0 : ids.length];
        for (int c = 0; ids != null && c < ids.length; c++) {
            String[] s = table.getStringRow(ids[c]);
            int[] k = table.getIntRow(ids[c]);
            for (int r = 0; r < rows; r++) {
                v[r][c] = s != null && r < s.length ? s[r] : "";
                col[r][c] = k != null && r < k.length ? k[r] : 0;
            }
        }
        Object start = table.getObject(34055);
        columnIds = ids;
        columnNames = names;
        values = v;
        colors = col;
        rowCount = rows;
        columnCount = ids == null ? 0 : ids.length;
        startIndex = start instanceof Integer ? (Integer) start : 0;
        totalCount = Math.max(table.getTotalCount(), startIndex + rows);
        this.ids = ids;
        headers = names;
        this.rows = rows;
        cols = columnCount;
        beginPos = startIndex;
        offset = startIndex;
    }

    /** Takes the rows that a page set under the other names (ids, headers/header, rows, beginPos/scrollPos, totalSize). */
    public void adoptPageFields() {
        if (ids != null && ids != columnIds) {
            columnIds = ids;
            columnNames = headers != null ? headers : header;
            rowCount = rows;
            columnCount = ids.length;
            startIndex = Math.max(beginPos, scrollPos);
        }
        offset = startIndex;
        totalCount = Math.max(Math.max(totalCount, totalSize), startIndex + rowCount);
    }

    /** The text of column id {@code id} in row {@code position} of the whole list, or null when not held. */
    public String getValueById(int position, int id) {
        int r = position - startIndex;
        for (int c = 0; columnIds != null && c < columnIds.length; c++) {
            if (columnIds[c] == id && r >= 0 && r < rowCount) {
                return values[r][c];
            }
        }
        return null;
    }

    /** The rows of the list before the first row held. */
    public int getLeadingCount() {
        return startIndex;
    }

    /** The text of column id {@code id} in held row {@code row} (0 = the first row held), or null. */
    public String getCell(int row, int id) {
        return getValueById(row + startIndex, id);
    }

    /** The rows held. */
    public int size() {
        return rowCount;
    }

    /** The list position of the first row held. */
    public int getRowOffset() {
        return startIndex;
    }

    public String getValue(int position, int id) {
        return getValueById(position, id);
    }
}
