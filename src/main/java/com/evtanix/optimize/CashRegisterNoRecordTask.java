/*
 * Runnable for the JhlcCashProductRegister empty-result case. It shows a long no-record toast,
 * then passes the owner's default date to both updateDate and resetDate, in that order.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CashRegisterNoRecordTask implements Runnable {
	final JhlcCashProductRegister owner;

	public CashRegisterNoRecordTask(JhlcCashProductRegister owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Toast needs a Looper thread to show, so this task has to be posted to such a thread.
		Toast.makeText(
				owner.getContext(),
				owner.getResources().getString(R.string.no_record_return),
				Toast.LENGTH_LONG).show();

		JhlcCashProductRegister.updateDate(owner,
				JhlcCashProductRegister.getDefaultDate(owner));
		JhlcCashProductRegister.resetDate(owner,
				JhlcCashProductRegister.getDefaultDate(owner));
	}
}
