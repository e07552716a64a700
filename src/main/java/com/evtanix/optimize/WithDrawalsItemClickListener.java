/*
 * When a withdrawal row is tapped, passes its adapter position to selectItem on the LOFWithDrawals
 * screen this listener was built with.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

public class WithDrawalsItemClickListener implements AdapterView.OnItemClickListener {
	final LOFWithDrawals withDrawals;

	public WithDrawalsItemClickListener(LOFWithDrawals withDrawals) {
		this.withDrawals = withDrawals;
	}

	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.withDrawals.selectItem(position);
	}
}
