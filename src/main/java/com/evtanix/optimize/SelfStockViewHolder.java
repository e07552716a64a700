/*
 * Caches a row's views so getView avoids repeated findViewById calls; the adapter reference is
 * stored but not read here.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

class SelfStockViewHolder {
	final SelfStockSearchLogAdapter adapter;
	TextView nameView;
	TextView codeView;
	TextView priceView;
	TextView tipView;
	ImageView selfIcon;
	
	SelfStockViewHolder(SelfStockSearchLogAdapter adapter) {
		this.adapter = adapter;
	}
};
