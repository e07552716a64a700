package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/**
 * The rows of a margin record list as RzrqWeituoRecord fills them. Rows are read by their index in the loaded block
 * (the page takes off getRowOffset first).
 */
public class RzrqRecordTableModel extends ListModelBase {
    public int sortType;

    public RzrqRecordTableModel(RzrqWeituoRecord page) {
        super(page);
    }

    @Override
    public String getValueById(int row, int id) {
        for (int c = 0; columnIds != null && c < columnIds.length; c++) {
            if (columnIds[c] == id && row >= 0 && row < rowCount && values[row] != null) {
                return values[row][c];
            }
        }
        return null;
    }
}
