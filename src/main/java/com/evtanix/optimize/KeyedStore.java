package com.evtanix.optimize;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Keyed store: keyMap maps requested ids to keys in values, which holds the stored objects.
 */
public class KeyedStore implements Serializable {

	protected int size;

	/** Value storage: key -> stored value. */
	protected Hashtable<Integer, Object> values;

	/** Key map: requested field id -> key in values. */
	protected Hashtable<Integer, Object> keyMap;

	protected KeyedStore() {
		
	}
	/**
	 * An unmapped id maps to key 0, so it returns whatever is stored under key 0.
	 */
	public Object getValue(int index) {
		if(this.values != null && this.values.size() > 0) {
			return (this.values.get(this.mapKey(index)));
		} else {
			return null;
		}
	}

	/**
	 * Only ids above 0 already in keyMap are stored; values must exist whenever keyMap does, and
	 * mapped keys must be Integers.
	 */
	public synchronized boolean putValue(int index, Object data) {
		if(index > 0 && data != null && this.keyMap != null && this.keyMap.containsKey(index)) {
			Object m = this.keyMap.get(index);
			this.values.put((Integer)m, data);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 0 when keyMap is unset, empty or lacks the id.
	 */
	public int mapKey(int index) {
		if(this.keyMap != null && this.keyMap.size() > 0) {
			Object data = this.keyMap.get(index);
			if(data != null) {
				return ((Integer) data).intValue();
			}
		}
		return 0;
	}
}
