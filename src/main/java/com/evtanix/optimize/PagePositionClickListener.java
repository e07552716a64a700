/*
 * Click listener bound to one list position; a click passes that fixed position and the page to
 * NewStockFirstPage.handleItemClick.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockFirstPage;

public class PagePositionClickListener implements View.OnClickListener {
	final NewStockFirstPage page;
	final int position;

	public PagePositionClickListener(NewStockFirstPage p, int pos) {
		this.page = p;
		this.position = pos;
	}

	public void onClick(View v) {
		NewStockFirstPage.handleItemClick(page, position);
	}
}
