/*
 * Click handler for one grid cell's checkbox. By the time onClick runs, the box has already
 * toggled, so its state is the new choice, and that choice is reported to the adapter's listener.
 */
package com.evtanix.optimize;

import android.os.Build;
import android.view.View;

class ImageCheckClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;
	final ImageItemHolder holder;
	final ProductEntry item;

	ImageCheckClickListener(ImageGridAdapter adapter, ImageItemHolder holder, ProductEntry item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (!holder.checkBox.isChecked()) {
			holder.checkBox.setChecked(false);
			adapter.listener.onProductSelected(item, false);
		} else {
			// Below API 21 only a single image may stay selected
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && adapter.selection.getAll().size() > 0) {
				// Clears the shared selection and unchecks the cell remembered in selectedHolder
				// before this cell is checked.
				adapter.selection.clear();
				adapter.selectedHolder.checkBox.setChecked(false);
			}
			holder.checkBox.setChecked(true);
			// Remembered so that the next check on a pre-21 device can uncheck this cell.
			adapter.selectedHolder = holder;
			adapter.listener.onProductSelected(item, true);
		}
	}
}
