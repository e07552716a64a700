package com.evtanix.optimize;

/**
 * The table reply under its other name. The parser builds tables as this class, so both
 * DataTable and DataTableSource receivers see them.
 */
public class DataTableSource extends DataTable {

	public DataTableSource(boolean wrapText) {
		super(wrapText);
	}
}
