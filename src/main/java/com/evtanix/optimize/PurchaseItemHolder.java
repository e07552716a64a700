/*
 * Caches the child views of one purchase-query row, so the adapter looks them up once per inflated
 * row and reuses them when the row is recycled.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;

public class PurchaseItemHolder {
	TextView time;
	TextView state;
	TextView stockName;
	TextView stockCode;
	TextView quantity;
	TextView obtainNumberTime;
	TextView obtainPrizeTime;
	ImageView obtainNumberIcon;
	ImageView obtainPrizeIcon;
	/**
	 * Public, unlike the text and icon fields, so code outside this package can reach them.
	 */
	public RelativeLayout dayDetailLayout;
	public RelativeLayout t1DayDetailLayout;
	public View fourthLine;
	final NewStockTipsPurchaseQuery query;

	PurchaseItemHolder(NewStockTipsPurchaseQuery query) {
		this.query = query;
	}
}
