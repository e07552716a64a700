/*
 * Turns a DataTable reply into a ResultTable. filterIds keeps the requested columns the reply
 * actually has, in request order, and records where the selected ids land. build then copies each
 * kept column's text and integer rows into row-major arrays. It also copies items 34056 and 34055,
 * when present, into minLevel and maxLevel.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultTableBuilder {

	// Sets the alpha channel of every colour to fully opaque
	public static int[] toOpaque(int[] values){
		// For example, 0x00336699 becomes 0xFF336699; a null array throws NullPointerException.
		int[] out = new int[values.length];
		for(int i = 0; i < values.length; ++i) {
			out[i] = values[i] | -16777216;
		}
		return out;
	}

	/**
	 * Returns the column ids to keep and adds to selectedIndexs each returned position whose id is
	 * in selectedIds. When the reply has keys and the targets are non-empty, targets missing from
	 * the reply are dropped. For example, keys {4,55,10,34338}, targets {55,99,4} and selected
	 * {4,34338} give {55,4,34338} and indexes 1 and 2. Otherwise targetIds comes back unchanged.
	 */
	private static int[] filterIds(int[] ids, int[] targetIds, ArrayList<Integer> selectedIds, ArrayList<Integer> selectedIndexs){
		if(ids != null && targetIds != null && targetIds.length > 0) {
			// binarySearch needs a sorted array, so this sorts the caller's key array in place.
			Arrays.sort(ids);
			ArrayList<Integer> tempIds = new ArrayList<Integer>();
			int size = targetIds.length;

			for(int i = 0; i < size; ++i) {
				int temp = targetIds[i];
				if(Arrays.binarySearch(ids, temp) >= 0) {
					tempIds.add(Integer.valueOf(temp));
				}
			}
			// The selected ids (code, market) that the reply holds but the targets lack follow them, unshown.
			for(int i = 0; selectedIds != null && i < selectedIds.size(); ++i) {
				if(Arrays.binarySearch(ids, selectedIds.get(i)) >= 0 && !tempIds.contains(selectedIds.get(i))) {
					tempIds.add(selectedIds.get(i));
				}
			}

			targetIds = new int[tempIds.size()];

			for(int i = 0; i < tempIds.size(); ++i) {
				targetIds[i] = tempIds.get(i);
				if(selectedIds != null && selectedIds.contains(targetIds[i])) {
					selectedIndexs.add(Integer.valueOf(i));
				}
			}
		}
		else {
			int size = targetIds.length;

			for(int i = 0; i < size; ++i) {
				if(selectedIds != null && selectedIds.contains(targetIds[i])) {
					selectedIndexs.add(Integer.valueOf(i));
				}
			}
		}

		return targetIds;
	}

	/**
	 * Returns null unless data is a DataTable and collect has column ids. The table's selectedRows
	 * receives the positions of the selected ids among the kept columns.
	 */
	public static ResultTable build(QuoteBase data, AhTableDataCollect collect, ArrayList<Integer> selectedIds){
		ResultTable table = null;
		if(data != null && collect != null && data instanceof DataTable && collect.columnIds != null) {
			int[] filterIds = collect.columnIds;

			int type = collect.tableType;
			String[] headers = collect.columnTitles;
			DataTable temp = (DataTable)data;
			int rows = temp.getRowCount();
			int cols = temp.getColCount();
			ArrayList<Integer> selectedIndexs = new ArrayList<Integer>();
			filterIds = filterIds(temp.getKeys(), filterIds, selectedIds, selectedIndexs);
			int colsum = filterIds.length;
			int[][] values = new int[rows][colsum];
			String[][] cells = new String[rows][colsum];

			// Each kept column is copied only up to the shortest of rows and its two row arrays,
			// so short rows leave null cells and 0 values. A column missing either form stays
			// empty.
			for(int i = 0; i < colsum && i < filterIds.length; ++i) {
				int id = filterIds[i];
				String[] temp_val = temp.getStringRow(id);
				int[] temp_data = temp.getIntRow(id);
				if(temp_val != null && temp_data != null) {
					int lmt = rows < temp_val.length?rows:temp_val.length;
					lmt = lmt < temp_data.length?lmt:temp_data.length;

					for(int j = 0; j < lmt; ++j) {
						cells[j][i] = temp_val[j];
						values[j][i] = temp_data[j];
					}
				}
			}

			table = new ResultTable(type);
			table.columnIds = filterIds;
			table.rowCount = rows;
			// This is the reply's own column count, which can differ from the number of kept ids;
			// getCell only needs it above 0.
			table.columnCount = cols;
			table.cells = cells;
			table.values = values;
			table.headers = headers;
			table.selectedRows = selectedIndexs;
			// Each item is read only when its type, masked with 28672, equals 8192, and it must
			// then hold an Integer; a null object gives 0.
			if((temp.getItemType(34056)&28672) == 8192) {
				Object temp_ref = temp.getObject(34056);
				table.minLevel = temp_ref != null?((Integer)temp_ref).intValue():0;
			}

			if((temp.getItemType(34055)&28672) == 8192) {
				Object temp_ref = temp.getObject(34055);
				table.maxLevel = temp_ref != null?((Integer)temp_ref).intValue():0;
			}
		}

		return table;
	}
}
