package com.evtanix.optimize;

import com.evtanix.android.component.GGDdeTable;

/**
 * One reply of the DDE ranking (GGDdeTable.receive): the loaded window of rows (values and colours by column, in
 * columnIds order) starting at list position startRowIndex, out of totalRowCount rows.
 */
public class DdeTableModel {

	final GGDdeTable table;
	public int[] columnIds;
	public int rowCount;
	public int dataCount;
	public String[][] values;
	public int[][] colors;
	public String[] rowIds;
	public int totalRowCount;
	public int startRowIndex;

	public DdeTableModel(GGDdeTable table) {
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

	/** The value of a loaded row (0 = the window's first) in the column with this data id; null outside the window. */
	public String getValue(int row, int id) {
		int c = column(id);
		return row < 0 || row >= rowCount || c < 0 || values == null ? null : values[row][c];
	}

	public int getColor(int row, int id) {
		int c = column(id);
		return row < 0 || row >= rowCount || c < 0 || colors == null ? 0 : colors[row][c];
	}
}
