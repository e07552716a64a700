/*
 * Forwards a tapped row's position to the owner's selectItem; the view and row id are ignored.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHK;

public class WithDrawalsItemClickListener2 implements AdapterView.OnItemClickListener {

	final WithDrawalsHK owner;

	public WithDrawalsItemClickListener2(WithDrawalsHK owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.selectItem(position);
	}
}
