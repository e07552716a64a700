/*
 * Runnable that shows one spinner entry: it writes values[index] into the layout's spinner_view
 * and records index as the owner's selected index.
 */
package com.evtanix.optimize;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.jhlc.JhlcContractSign;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ContractSignSpinnerTask implements Runnable {
	final JhlcContractSign owner;
	final String[] values;
	final RelativeLayout layout;
	final int index;

	public ContractSignSpinnerTask(JhlcContractSign owner, String[] values,
			RelativeLayout layout, int index) {
		super();
		this.owner = owner;
		this.values = values;
		this.layout = layout;
		this.index = index;
	}

	@Override
	public void run() {
		// Null or empty values leave both the text and the selected index unchanged. Otherwise
		// index must be below values.length (index 2 needs at least three values), or the array
		// access throws.
		if (values != null && values.length > 0) {
			TextView spinnerView = (TextView) layout
					.findViewById(R.id.spinner_view);
			spinnerView.setText(values[index]);
			JhlcContractSign.setSelectedIndex(owner, index);
		}
	}
}
