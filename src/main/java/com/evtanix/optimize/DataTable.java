package com.evtanix.optimize;

import java.util.Hashtable;

/**
 * Tabular data: column ids and names, rows of strings or ints keyed by id,
 * and a raw payload.
 */
public class DataTable extends QuoteBase {
	
	/** Column id list. */
	protected int[] indices;
	
	/** Column names. */
	protected String[] names;
	
	/** Table title. */
	protected String title;

	/** String rows keyed by id. */
	protected Hashtable<Integer,String[]> stringRows;
	
	/** Integer rows keyed by id. */
	protected Hashtable<Integer,int[]> intRows;

	protected int[] extras;
	
	protected Hashtable<Integer, Object> objects;

	/** Index to row position map. */
	protected Hashtable<Integer,Integer> rowIndexMap;

	/** Row count and column count. */
	protected int rowCount;
	protected int colCount;

	/** Raw payload. */
	protected byte[] payload;
	
	protected boolean wrapText;

	/** Type of each table-wide item in objects (type & 0x7000 == 0x2000: an Integer value). */
	protected Hashtable<Integer, Integer> itemTypes;

	/**
	 * rowIndexMap always starts non-null; the other tables stay null until assigned.
	 */
	public DataTable(boolean wrapText) {
		this.wrapText = wrapText;
		this.rowIndexMap = new Hashtable<>();
	}

	public String[] getStringRow(int index) {
		// Null for an unset or empty table or a missing id.
		if(this.stringRows == null ||this.stringRows.size() <= 0) {
			return (null);
		}
		Object d = stringRows.get(index);
		if (d instanceof String[]) {
			return ((String[])d);
		}
		return null;
	}

	public int[] getIntRow(int index) {
		if(this.intRows == null || this.intRows.size() <= 0) {
			return (null);
		}
		Object d = intRows.get(index);
		if (d instanceof int[]) {
			return ((int[])d);
		}
		return null;
	}

	public Object getObject(int index) {
		// Null when objects is unset or empty, or the id is absent.
		return(this.objects == null || this.objects.size() <= 0) ? (null) :this.objects.get(index);
	}

	/**
	 * An unknown id gives 0, the same as row 0; hasIndex tells them apart.
	 */
	public int getRowIndex(int index) {
		if(this.rowIndexMap == null || this.rowIndexMap.size() <= 0) {
			return (0);
		}
		Object d = this.rowIndexMap.get(index);
		if(d instanceof Integer) {
			return ((Integer)d).intValue();
		}
		return 0;
	}

	public String[] getData(int id) {
		return getStringRow(id);
	}

	public String[] getStringColumn(int id) {
		return getStringRow(id);
	}

	public String[] getColumnData(int id) {
		return getStringRow(id);
	}

	public String[] getColumnValues(int id) {
		return getStringRow(id);
	}

	public String[] getValues(int id) {
		return getStringRow(id);
	}

	public int[] getDataColor(int id) {
		return getIntRow(id);
	}

	public int[] getIntColumn(int id) {
		return getIntRow(id);
	}

	public int[] getColors(int id) {
		return getIntRow(id);
	}

	public int[] getColumnColors(int id) {
		return getIntRow(id);
	}

	public int[] getDataColors(int id) {
		return getIntRow(id);
	}

	/** A table-wide item (e.g. 34056 total rows, 34055 first row index), or null. */
	public Object getExtraData(int id) {
		return getObject(id);
	}

	public Object getFieldValue(int id) {
		return getObject(id);
	}

	public Object getItemValue(int id) {
		return getObject(id);
	}

	public int getFieldType(int id) {
		Integer type = this.itemTypes == null ? null : this.itemTypes.get(id);
		return type == null ? 0 : type;
	}

	public int getItemType(int id) {
		return getFieldType(id);
	}

	/** Rows on the server (item 34056 when present), else the rows carried here. */
	public int getTotalCount() {
		Object total = getObject(34056);
		return total instanceof Integer ? (Integer) total : this.rowCount;
	}

	public int getDataCount() {
		return getTotalCount();
	}

	/** The values of the first column, which keys the rows. */
	public String[] getRowIds() {
		return this.indices == null || this.indices.length == 0 ? null : getStringRow(this.indices[0]);
	}

	/** A pushed packet (header flag -1) adds rows to those already shown. */
	public boolean isAppendData() {
		return isFlagged();
	}

	public int getColumnCount() {
		return this.colCount;
	}

	public String[] getColumnNames() {
		return this.names;
	}

	public int[] getColumnIds() {
		return this.indices;
	}

	public int[] getFieldIds() {
		return this.indices;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean hasIndex(int index) {
		return(this.rowIndexMap == null) ? (false) : this.rowIndexMap.containsKey(index);
	}

	public String[] getNames() {
		return this.names;
	}

	public int[] getIndices() {
		return this.indices;
	}

	public int[] getExtras() {
		return this.extras;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public int getColCount() {
		return this.colCount;
	}

	public byte[] getPayload() {
		return this.payload;
	}

	/**
	 * Keys come in Hashtable iteration order, neither insertion nor numeric; null, not an empty
	 * array, when stringRows is unset.
	 */
	public int[] getKeys() {
		int[] index = null;
		if (stringRows != null) {
			index = new int[stringRows.size()];
			int i = 0;
			for(int value :stringRows.keySet()) {
				index[i] = value;
				i++;
			}
		}
		return index;
	}
}
