package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.jjphywWithDrawals;

public class WithDrawalsClickListener implements View.OnClickListener {
	final jjphywWithDrawals withDrawals;

	public WithDrawalsClickListener(jjphywWithDrawals withDrawals) {
		this.withDrawals = withDrawals;
	}
	
	@Override
	public void onClick(View view) {
		// A click on the attached view reloads the whole withdrawals list.
		jjphywWithDrawals.refreshList(this.withDrawals);
	}
}
