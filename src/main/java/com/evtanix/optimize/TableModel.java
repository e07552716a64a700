package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjZjdb;

/** The pledge contracts table of the cash collateral page (zjZjdb). */
public class TableModel extends ListModelBase {

	final zjZjdb owner;

	public TableModel(zjZjdb owner) {
		super(owner);
		this.owner = owner;
	}
}
