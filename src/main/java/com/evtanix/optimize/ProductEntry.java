/*
 * Serializable product entry whose equality depends only on productCode, compared
 * case-insensitively, and on serial; title, kind, state, remark and timestamp are ignored.
 */
package com.evtanix.optimize;

import java.io.Serializable;

public class ProductEntry implements Serializable {
	public long serial;
	public String title;
	public String productCode;
	public int kind;
	public int state;
	public String remark;
	public long timestamp;

	@Override
	public boolean equals(Object object) {
		try {
			ProductEntry another = (ProductEntry) object;
			return this.productCode.equalsIgnoreCase(another.productCode)
					&& this.serial == another.serial;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return super.equals(object);
		}
	}
}
