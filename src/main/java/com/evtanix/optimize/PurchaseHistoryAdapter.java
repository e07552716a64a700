/*
 * ListView adapter over NewStockPurchaseRecord items for the purchase history page. getView
 * inflates or reuses a row whose holder sits in the view tag. It then copies six record fields
 * into the row, colours the state text by record state and attaches a click listener for that
 * position.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockHistoryPurchase;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class PurchaseHistoryAdapter extends BaseAdapter {
	ArrayList<NewStockPurchaseRecord> items;
	final NewStockHistoryPurchase page;
	/**
	 * Takes a raw ArrayList and keeps the reference, so every element must be a
	 * NewStockPurchaseRecord or the field reads in getView fail with a ClassCastException.
	 */
	public PurchaseHistoryAdapter(NewStockHistoryPurchase p, ArrayList items) {
		this.page = p;
		this.items = items;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int index) {
		return items != null ? items.get(index) : null;
	}

	public long getItemId(int index) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PurchaseHistoryViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row keeps the layout params
			// of its layout's root view.
			convertView = LayoutInflater.from(NewStockHistoryPurchase.getContext(this.page)).inflate(
					R.layout.view_list_newstock_history_purchase, parent, false);
			holder = new PurchaseHistoryViewHolder();
			holder.purchaseDate = (TextView)convertView.findViewById(R.id.tv_purchase_date);
			holder.stockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
			holder.stockCode = (TextView)convertView.findViewById(R.id.tv_stock_code);
			holder.stockPrice = (TextView)convertView.findViewById(R.id.tv_stock_price);
			holder.purchaseNumber = (TextView)convertView.findViewById(R.id.tv_purchase_number);
			holder.purchaseState = (TextView)convertView.findViewById(R.id.tv_purchase_state);
			holder.purchaseStateArea = convertView.findViewById(R.id.purchase_state_area);
			convertView.setTag(holder);
		} else {
			holder = (PurchaseHistoryViewHolder) convertView.getTag();
		}

		TextView dateView = holder.purchaseDate;
		dateView.setText(this.items.get(position).purchaseDate);

		TextView nameView = holder.stockName;
		nameView.setText(this.items.get(position).stockName);

		TextView codeView = holder.stockCode;
		codeView.setText(this.items.get(position).stockCode);

		TextView numberView = holder.purchaseNumber;
		numberView.setText(this.items.get(position).quantity);

		TextView priceView = holder.stockPrice;
		priceView.setText(this.items.get(position).purchasePrice);

		TextView stateView = holder.purchaseState;
		stateView.setText(this.items.get(position).purchaseResult);

		// State "0" or "-1" uses the new_stock_btn_bg colour; any other state, null included, uses
		// new_stock_quota. Both paths set a colour, so a recycled row never keeps the previous
		// row's colour.
		if (("0".equals(this.items.get(position).state)) || ("-1".equals(this.items.get(position).state))) {
			holder.purchaseState.setTextColor(this.page.getResources().getColor(R.color.new_stock_btn_bg));
		} else {
			holder.purchaseState.setTextColor(this.page.getResources().getColor(R.color.new_stock_quota));
		}

		// A new listener is made on each bind, so a click always carries the position currently
		// shown, even after the row is recycled.
		convertView.setOnClickListener(new PurchaseItemClickListener(this, position));
		return convertView;
	}
}
