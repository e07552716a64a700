/*
 * Popup dismiss listener that clears the owner's popup list data and sets the field to null. A
 * second dismissal then finds null and does nothing.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignPopupDismissListener implements PopupWindow.OnDismissListener {
	final JhlcContractSign owner;

	public ContractSignPopupDismissListener(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.popupList != null) {
			owner.popupList.clearData();
			owner.popupList = null;
		}
	}
}
