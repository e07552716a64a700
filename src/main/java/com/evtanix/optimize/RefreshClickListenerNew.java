package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangHKPageNew;

/** The refresh button of the Hong Kong connect holdings (New page): asks again for the capital and the holdings. */
public class RefreshClickListenerNew implements View.OnClickListener {

	private final WeiTuoChicangHKPageNew page;

	public RefreshClickListenerNew(WeiTuoChicangHKPageNew page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		WeiTuoChicangHKPageNew.getPersonalCapital(page).request();
		WeiTuoChicangHKPageNew.getStockList(page).requestByRefresh();
	}
}
