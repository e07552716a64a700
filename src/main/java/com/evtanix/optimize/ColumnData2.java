/*
 * Holds table data plus per-row selection flags and sort settings. Rows are copied from caller
 * lists for the column ids set by setIndices, so setIndices must run before addStringRows or
 * addIntRows.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Table data with a per-row selection flag and sort settings.
 */
public class ColumnData2 extends DataTable {

	/** Per-row "selected" flag. */
	public boolean[] selected;

	public int sortOrder;

	public int sortIndex;

	public ColumnData2(boolean wrapText) {
		super(wrapText);
	}

	/**
	 * Each column id in indices is used both as the map key and as the list position, so the list
	 * must have at least (largest id + 1) entries. Indices must already be set, or the loop
	 * throws.
	 */
	public void addStringRows(ArrayList<String[]> list) {
		if (this.stringRows== null) {
			this.stringRows = new Hashtable<>();
		}
		if (this.stringRows!= null) {
			for(int index : indices) {
				this.stringRows.put(index, list.get(index));
			}
		}
	}

	public void setIndices(int[] index) {
		indices = index;
	}

	/**
	 * A null or empty array leaves the previous flags in place. A null element throws when it is
	 * unboxed.
	 */
	public void setSelected(Boolean[] flags)
	{
		if ((flags == null) || (flags.length == 0))
			return ;
		int i = flags.length;
		this.selected = new boolean[i];
		for (int j = 0; j < i; j++)
			this.selected[j] = flags[j].booleanValue();
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public void setRowCount(int rowCount) {
		this.rowCount= rowCount;
	}

	public void setColCount(int colCount) {
		this.colCount= colCount;
	}

	/**
	 * Works the same way as addStringRows, but fills intRows from int arrays.
	 */
	public void addIntRows(ArrayList<int[]> list) {
		if (this.intRows== null) {
			this.intRows= new Hashtable<>();
		}
		if (this.intRows!= null) {
			for(int index : indices) {
				this.intRows.put(index, list.get(index));
			}
		}
	}
}
