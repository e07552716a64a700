package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;

/**
 * What a grouped table (ColumnDragableExpandableListViewTable) asks for, one entry per group at the same index: the
 * group's tab index, an extra column id (-1 = none), the request's page id and frame id and text; and for all groups
 * the columns (data ids and titles) and the column the rows are sorted by.
 */
public class ColumnRequestModel {

	final ColumnDragableExpandableListViewTable table;
	public final int[] tabIndexes;
	public final int[] extraFieldIds;
	public final int[] pageIds;
	public final int[] frameIds;
	public final int defaultSortIndex;
	public final int[] columnFieldIds;
	public final String[] columnTitles;
	public final String[] requestParams;

	public ColumnRequestModel(ColumnDragableExpandableListViewTable table, int[] tabIndexes, int[] extraFieldIds,
			int[] pageIds, int[] frameIds, int defaultSortIndex, int[] columnFieldIds, String[] columnTitles,
			String[] requestParams) {
		this.table = table;
		this.tabIndexes = tabIndexes;
		this.extraFieldIds = extraFieldIds;
		this.pageIds = pageIds;
		this.frameIds = frameIds;
		this.defaultSortIndex = defaultSortIndex;
		this.columnFieldIds = columnFieldIds;
		this.columnTitles = columnTitles;
		this.requestParams = requestParams;
	}

	public int getGroupCount() {
		return requestParams.length;
	}

	/** The columns a group shows: the shared ones, then the group's extra column if it has one. */
	public int[] getColumnIds(int group) {
		if (extraFieldIds == null || extraFieldIds[group] == -1) {
			return columnFieldIds;
		}
		int[] ids = java.util.Arrays.copyOf(columnFieldIds, columnFieldIds.length + 1);
		ids[columnFieldIds.length] = extraFieldIds[group];
		return ids;
	}

	/** A group's request text: its own lines, the columns with the market (34338, which a row opens with), and the sort column (descending). */
	public String getRequestText(int group) {
		StringBuilder order = new StringBuilder();
		for (int id : getColumnIds(group)) {
			order.append(id).append('|');
		}
		return requestParams[group] + "\r\ncolumnorder=" + order + "34338|\r\nsortid=" + columnFieldIds[defaultSortIndex]
				+ "\r\nsortorder=0";
	}
}
