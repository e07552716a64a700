/*
 * Callback that receives a loaded list of ProductRecord objects.
 */
package com.evtanix.optimize;

import java.util.List;

public interface ProductListCallback {
	void onListLoaded(List<ProductRecord> variousCode);
}
