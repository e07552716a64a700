package com.evtanix.optimize;

import java.util.Hashtable;

/**
 * Quote record holding integer and string values keyed by column id.
 */
public class TableQuote extends QuoteBase {

	/** Per-column integer field values, keyed by column id. */
	protected Hashtable<Integer, Integer> intValues;

	/** Per-column auxiliary numeric values (also keyed by column id). */
	protected Hashtable<Integer, Integer> altIntValues;

	/** Per-column string field values. */
	protected Hashtable<Integer, String> stringValues;

	private int code;

	protected int rank;

	/**
	 * An unset or empty table or a missing key gives 0, indistinguishable from a stored 0.
	 */
	public int getIntValue(int index) {
		if(this.intValues != null && this.intValues.size() > 0) {
			Object data = this.intValues.get(index);
			if(data instanceof Integer) {
				return (((Integer)data).intValue());
			}
		}
		return 0;
	}

	/**
	 * Null when the table is unset or empty or lacks the key.
	 */
	public String getStringValue(int index) {
		if(this.stringValues != null && this.stringValues.size() > 0) {
			Object data = null;
			data = this.stringValues.get(index);
			if(data instanceof String) {
				return (((String)data));
			}
		}
		return null;
	}

	public String getCtrlValue(int id) {
		return getStringValue(id);
	}

	public String getCtrlData(int id) {
		return getStringValue(id);
	}

	public String getText(int id) {
		return getStringValue(id);
	}

	public String getData(int id) {
		return getStringValue(id);
	}

	public int getCtrlType(int id) {
		return getIntValue(id);
	}

	/** Number of form values carried. */
	public int getRowCount() {
		return this.stringValues == null ? 0 : this.stringValues.size();
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
