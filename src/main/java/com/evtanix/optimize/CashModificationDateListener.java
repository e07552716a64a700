/*
 * Date-picker callback for the JhlcCashProductModification screen: the owner's formatDate turns
 * the picked year, month and day into a value, which is handed to updateDate.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationDateListener implements DatePickerDialog.OnDateSetListener {
	final JhlcCashProductModification owner;

	public CashModificationDateListener(JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		JhlcCashProductModification.updateDate(owner,
				JhlcCashProductModification.formatDate(owner, year, monthOfYear, dayOfMonth));
	}
}
