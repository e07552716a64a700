/*
 * List model for the JhlcContractSign table that copies headers and field ids from the owner;
 * rowCount is not assigned, so ListModelBase's value stands.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignPageModel extends ListModelBase {
	final JhlcContractSign owner;

	public ContractSignPageModel(JhlcContractSign owner) {
		super(owner);
		this.owner = owner;
		headers = JhlcContractSign.getTableHeaders(owner);
		ids = JhlcContractSign.getTableIds(owner);
	}

}
