package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;

/**
 * A board's stocks as the table got them: cells and colours per row by columnIds, the rows held (count) from list row
 * offset, the server's total, and the rows the table may show (limit, at most 20; 0 = all held).
 */
public class BankuaiGgData {

    final HangQingBankuaiGGTable table;
    public int[] columnIds;
    public String[][] cells;
    public int[][] intCells;
    public String[] names;
    public int count;
    public int total;
    public int offset;
    public int limit;

    public BankuaiGgData(HangQingBankuaiGGTable table) {
        this.table = table;
    }

    private int column(int id) {
        for (int i = 0; columnIds != null && i < columnIds.length; i++) {
            if (columnIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** The text of column id {@code id} in held row {@code row}, or "" when there is none. */
    public String getCell(int row, int id) {
        int c = column(id);
        return c < 0 || cells == null || row < 0 || row >= cells.length || cells[row][c] == null ? "" : cells[row][c];
    }

    public int getColor(int row, int id) {
        int c = column(id);
        return c < 0 || intCells == null || row < 0 || row >= intCells.length ? 0 : intCells[row][c];
    }
}
