package com.evtanix.optimize;

import java.util.Hashtable;

/**
 * Extra curve data (kept in a curve's ext data under 32774): arrays keyed by field id, where key 1
 * holds the int[] times the other arrays line up with.
 */
public class StuffKeyedStore {
	private final Hashtable<Integer, Object> values = new Hashtable<>();

	public Object getValue(int key) {
		return this.values.get(key);
	}

	public void putValue(int key, Object value) {
		if (value != null) {
			this.values.put(key, value);
		}
	}
}
