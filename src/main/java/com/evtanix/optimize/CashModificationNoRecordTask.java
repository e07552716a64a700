/*
 * Runnable for the JhlcCashProductModification screen's empty-result case. It shows a long toast
 * with the no-record message, then resets the shown date to the owner's default date through
 * updateDate.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CashModificationNoRecordTask implements Runnable {
	final JhlcCashProductModification owner;

	public CashModificationNoRecordTask(JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Toast needs a thread with a Looper to show, so this task has to run on such a thread,
		// normally the main one.
		Toast.makeText(
				owner.getContext(),
				owner.getResources().getString(R.string.no_record_return),
				Toast.LENGTH_LONG).show();

		JhlcCashProductModification.updateDate(owner,
				JhlcCashProductModification.getDefaultDate(owner));
	}
}
