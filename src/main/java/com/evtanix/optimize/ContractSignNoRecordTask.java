/*
 * Runnable for the JhlcContractSign empty-result case. It shows a long no-record toast, then fills
 * the spinner layout with the owner's empty values and selects index 0.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.jhlc.JhlcContractSign;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ContractSignNoRecordTask implements Runnable {
	final JhlcContractSign owner;

	public ContractSignNoRecordTask(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getContext(),
				owner.getResources().getString(R.string.no_record_return),
				Toast.LENGTH_LONG).show();
		JhlcContractSign.showSpinnerItem(owner,
				JhlcContractSign.getSpinnerLayout(owner),
				JhlcContractSign.getEmptyValues(owner), 0);
	}
}
