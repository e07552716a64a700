/*
 * Any click on the attached view runs WithDrawalsHKNew.queryList again for the owner.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

public class WithDrawalsNewClickListener implements View.OnClickListener {

	final WithDrawalsHKNew owner;

	public WithDrawalsNewClickListener(WithDrawalsHKNew owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		WithDrawalsHKNew.queryList(owner);
	}
}
