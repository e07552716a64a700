/*
 * Reloads the withdrawal list through LOFWithDrawals.refreshList when the attached view is tapped,
 * the same refresh RefreshOnDismissListener uses.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

public class WithDrawalsClickListener implements View.OnClickListener {
	final LOFWithDrawals withDrawals;

	public WithDrawalsClickListener(LOFWithDrawals withDrawals) {
		this.withDrawals = withDrawals;
	}
	
	@Override
	public void onClick(View view) {
		LOFWithDrawals.refreshList(this.withDrawals);
	}
}
