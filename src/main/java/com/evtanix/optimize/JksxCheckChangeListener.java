/*
 * Checkbox listener for one row of the StockApplyJksx list. It stores the new checked state in the
 * owner's apply item at position. It then posts code 0 (checked) or 1 (unchecked), with the row's
 * ViewHolder2 as obj, so the owner's handler shows or hides that row's volume input.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

/**
 * 选择change listener
 **/
class JksxCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
    final JksxGridItemBinder binder;
    final int position;
    final ViewHolder2 holder;
	
	JksxCheckChangeListener(JksxGridItemBinder binder, int position, ViewHolder2 vh) {
		this.binder = binder;
		this.position = position;
		this.holder = vh;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		StockApplyJksx.getApplyItems(binder.owner)[position].checked = isChecked;
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message msg = Message.obtain();
		msg.obj = holder;
		if (isChecked) {
			//edittext 可见
			msg.what = 0;
		} else {
			//edittext 不可见
			msg.what = 1;
		}
		StockApplyJksx.getHandler(binder.owner).sendMessage(msg);
	}

}
