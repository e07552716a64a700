package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingAHTable;

/**
 * Closes the AH table's hint bar and keeps it closed for this version ("show_ah_version", which the table reads).
 */
public class HintCloseListener implements View.OnClickListener {

	final HangQingAHTable table;
	final View hint;

	public HintCloseListener(HangQingAHTable table, View hint) {
		this.table = table;
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		hint.setVisibility(View.GONE);
		SharedPrefHelper.putInt(table.getContext(), "_sp_login_record_state", "show_ah_version",
				StringUtils.getVersionCode(table.getContext()));
	}
}
