/*
 * Callback told which ProductEntry was chosen, with a clearPrevious flag passed through to the
 * implementer.
 */
package com.evtanix.optimize;

public interface ProductSelectionCallback {
	void onProductSelected(ProductEntry productEntry, boolean clearPrevious);
}
