/*
 * Runnable that redraws the JhlcContractSign screen. It binds the owner's model and header values
 * to the header view and reattaches the header to the list. It then fills the spinner from the
 * spinner values, or shows a no-record toast with empty values when there are none, and finally
 * notifies the adapter if one exists.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.jhlc.JhlcContractSign;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ContractSignRefreshTask implements Runnable {
	final JhlcContractSign owner;

	public ContractSignRefreshTask(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.header.setModel(owner.model);
		owner.header.setValues(JhlcContractSign.getHeaderValues(owner),
				JhlcContractSign.getHeaderIds(owner));
		owner.listview.setListHeader(owner.header);
		// Null and zero-length spinner values both count as no records; in every case index 0 is
		// selected.
		if (JhlcContractSign.getSpinnerValues(owner) != null && JhlcContractSign.getSpinnerValues(owner).length > 0) {
			JhlcContractSign.showSpinnerItem(owner,
					JhlcContractSign.getSpinnerLayout(owner),
					JhlcContractSign.getSpinnerValues(owner), 0);
		} else {
			Toast.makeText(owner.getContext(),
					owner.getResources().getString(R.string.no_record_return),
					Toast.LENGTH_LONG).show();
			JhlcContractSign.showSpinnerItem(owner,
					JhlcContractSign.getSpinnerLayout(owner),
					JhlcContractSign.getEmptyValues(owner), 0);
		}
		if (JhlcContractSign.getAdapter(owner) != null) {
			JhlcContractSign.getAdapter(owner).notifyDataSetChanged();
		}
	}
}
