/*
 * Process-wide store of selected images, keyed by productCode. getInstance creates it lazily with
 * double-checked locking on the volatile field. getAll returns a new list in HashMap order, so
 * changing that list does not change the store.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SelectedImageManager {

	private static volatile SelectedImageManager instance;
	private Map<String, ProductEntry> selected;

	private SelectedImageManager() {
		selected = new HashMap<String, ProductEntry>();
	}

	public static SelectedImageManager getInstance() {
		if (instance == null) {
			synchronized (SelectedImageManager.class) {
				if (instance == null) {
					instance = new SelectedImageManager();
				}
			}
		}
		return instance;
	}

	public void add(ProductEntry image) {
		// Adding an entry whose productCode is already stored replaces the earlier entry.
		selected.put(image.productCode, image);
	}

	public void clear() {
		selected.clear();
	}

	public void remove(ProductEntry image) {
		selected.remove(image.productCode);
	}

	public ArrayList<ProductEntry> getAll() {
		Set<String> keys = selected.keySet();
		ArrayList<ProductEntry> list = new ArrayList<ProductEntry>();
		if (keys != null) {
			for (String key : keys) {
				list.add(selected.get(key));
			}
		}
		return list;
	}

}
