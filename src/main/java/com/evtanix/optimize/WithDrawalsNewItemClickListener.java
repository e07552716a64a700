/*
 * Passes a tapped row's position to the owner's sendControlValue, leaving all handling of the row
 * to the owner.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

public class WithDrawalsNewItemClickListener implements AdapterView.OnItemClickListener {

	final WithDrawalsHKNew owner;

	public WithDrawalsNewItemClickListener(WithDrawalsHKNew owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.sendControlValue(position);
	}
}
