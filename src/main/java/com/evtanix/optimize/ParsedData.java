package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML payload read by PacketParser: the texts of its leaf elements by tag name (one per row),
 * the attributes as properties, and stock tags (elements with "code" and "tag" attributes).
 */
public class ParsedData extends NewsDataModel {
	final Map<String, List<String>> values = new LinkedHashMap<>();
	final Map<String, String> properties = new Hashtable<>();
	final Hashtable<String, String> stockTags = new Hashtable<>();

	void add(String tag, String text) {
		List<String> list = this.values.get(tag);
		if (list == null) {
			list = new ArrayList<>();
			this.values.put(tag, list);
		}
		list.add(text);
	}

	/** The texts of every leaf element with this tag, in document order; null when there is none. */
	public String[] getValues(String tag) {
		List<String> list = this.values.get(tag);
		return list == null ? null : list.toArray(new String[0]);
	}

	/** The first text under this tag, else the attribute of that name. */
	public String getValue(String tag) {
		List<String> list = this.values.get(tag);
		return list != null && !list.isEmpty() ? list.get(0) : this.properties.get(tag);
	}

	public String getProperty(String name) {
		return this.properties.get(name);
	}

	/** Rows: the largest number of leaf elements under one tag. */
	public int getRowCount() {
		int rows = 0;
		for (List<String> list : this.values.values()) {
			rows = Math.max(rows, list.size());
		}
		return rows;
	}

	/** Columns: the number of distinct leaf tags. */
	public int getColumnCount() {
		return this.values.size();
	}

	/** Stock tags keyed by "code|market" (or the bare code when there is no market). */
	public Hashtable<String, String> getStockTagTable() {
		return this.stockTags;
	}
}
