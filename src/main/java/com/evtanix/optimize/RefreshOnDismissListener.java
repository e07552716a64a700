/*
 * Runs after ShowAlertTask's alert closes, and only for dialog types 3008 and 3009 when the
 * withdrawal list has an adapter. With more than one row the list is refreshed; with one row or
 * none, handleLastItem runs instead.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

class RefreshOnDismissListener implements  DialogInterface.OnDismissListener {
	final ShowAlertTask task;
	
	RefreshOnDismissListener(ShowAlertTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if((3008 == this.task.dialogType || 3009 == this.task.dialogType) && this.task.withDrawals.simpleListAdapter != null) {
			if(this.task.withDrawals.simpleListAdapter.getCount() > 1) {
				LOFWithDrawals.refreshList(this.task.withDrawals);
			}
			else{
				LOFWithDrawals.handleLastItem(this.task.withDrawals);
			}
		}
	}
}
