package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** The rows of an HKTPQueryList reply under the names the page sets (indices, names, stringValues...). */
public class TableData extends ListModelBase {
    public int[] indices;
    public String[] names;
    public String[][] stringValues;
    public int[][] intValues;
    public int colCount;
    public int totalRows;

    public TableData(HKTPQueryList page) {
        super(page);
    }

    @Override
    public void adoptPageFields() {
        columnIds = indices;
        columnNames = names;
        values = stringValues;
        colors = intValues;
        columnCount = indices == null ? 0 : indices.length;
        startIndex = offset;
        totalCount = Math.max(totalRows, startIndex + rowCount);
    }
}
