/*
 * ListView adapter for the new stocks open for subscription on NewStockPurchase. setData copies
 * rows into an internal list. getView inflates or recycles a row, keeping a
 * NewStockPurchaseViewHolder in its tag, and bindView fills the market icon, name, code and price.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockPurchase;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurchaseAdapter extends BaseAdapter {
	/**
	 * Created here and only refilled by setData, so it stays non-null, and an empty list gives a
	 * count of 0.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	NewStockPurchaseViewHolder holder;
	final NewStockPurchase page;

	public PurchaseAdapter(NewStockPurchase p) {
		this.page = p;
	}

	/**
	 * Shenzhen icon when the code starts with "000", "002" or "300", otherwise Shanghai.
	 * Example: "002001" gives shen, "603001" gives hu. SGCODE must be present.
	 */
	private int getMarketIcon(int position) {
		String gpCode = this.data.get(position).get("SGCODE");
		if ((gpCode.startsWith("000")) || (gpCode.startsWith("002")) || (gpCode.startsWith("300")))
			return R.drawable.market_sign_shen;
		return R.drawable.market_sign_hu;
	}

	public void bindView(int position, NewStockPurchaseViewHolder holder) {
		holder.icon.setImageResource(getMarketIcon(position));
		holder.nameView.setText(this.data.get(position).get("STOCKNAME"));
		holder.numView.setText(this.data.get(position).get("SGCODE"));
		// Appends a yuan suffix; a missing FXJG shows as "null元", because string concatenation
		// turns null into "null".
		holder.stateView.setText(this.data.get(position).get("FXJG") + "元");
	}

	public void setData(List<Map<String, String>> list) {
		// Clearing and copying means later changes to the caller's list do not reach the adapter,
		// and a null list leaves the adapter empty.
		this.data.clear();
		if (list != null)
			this.data.addAll(list);
	}

	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

	public Object getItem(int position) {
		return this.data == null ? null : this.data.get(position);
	}

	public long getItemId(int position) {
		return this.data == null ? null : Integer.valueOf(position).intValue();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.page.getContext()).inflate(
					R.layout.item_newstock_list_for_zheshang, null);
			this.holder = new NewStockPurchaseViewHolder(page);
			this.holder.icon = ((ImageView) convertView.findViewById(R.id.item_market));
			this.holder.nameView = ((TextView) convertView.findViewById(R.id.item_stock_name));
			this.holder.numView = ((TextView) convertView.findViewById(R.id.item_stock_id));
			this.holder.stateView = ((TextView) convertView.findViewById(R.id.item_stock_price));
			convertView.setTag(this.holder);
		} else {
			// The holder field is overwritten on every getView call, so it only refers to the row
			// bound most recently.
			this.holder = ((NewStockPurchaseViewHolder) convertView.getTag());
		}

		bindView(position, this.holder);
		return convertView;
	}
}
