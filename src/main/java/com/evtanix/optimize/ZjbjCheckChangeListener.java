/*
 * Checkbox listener for one row of the StockApplyFqsbOrZjbj list. It saves the checked state in
 * the owner's apply item at position. It then posts code 0 or 1, carrying the row's ViewHolder2,
 * so the owner's handler shows or hides that row's volume input.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

/**
 * 选择change listener
 **/
class ZjbjCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
    final ZjbjGridItemBinder binder;
    final int position;
    final ViewHolder2 holder;
	
	ZjbjCheckChangeListener(ZjbjGridItemBinder binder, int position, ViewHolder2 vh) {
		this.binder = binder;
		this.position = position;
		this.holder = vh;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].checked = isChecked;
		// The message comes from the shared pool, and obj carries the holder that the handler
		// casts back to ViewHolder2.
		Message msg = Message.obtain();
		msg.obj = holder;
		if (isChecked) {
			msg.what = 0;
		} else {
			msg.what = 1;
		}
		StockApplyFqsbOrZjbj.getHandler(binder.owner).sendMessage(msg);
	}

}
