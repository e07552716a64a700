/*
 * Serializable product record grouping ProductEntry items with one selected item; equality
 * compares only category and code, each case-insensitively.
 */
package com.evtanix.optimize;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductRecord implements Serializable {
	public String code;
	public String category;
	public ArrayList<ProductEntry> items;
	public ProductEntry selectedItem;

	@Override
	public boolean equals(Object object) {
		try {
			ProductRecord another = (ProductRecord) object;
			return this.category.equalsIgnoreCase(another.category)
					&& this.code.equalsIgnoreCase(another.code);
		} catch (ClassCastException e) {
			e.printStackTrace();
			return super.equals(object);
		}
	}
}
