/*
 * Caches the four TextViews of one pre-publish row so PrePublicAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockPrePublic;

public class PrePublicViewHolder {
	TextView name;
	TextView code;
	TextView date;
	TextView price;
	final NewStockPrePublic page;
	PrePublicViewHolder(NewStockPrePublic p) {
		this.page = p;
	}
}
