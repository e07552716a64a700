/*
 * Binds a list of new-stock purchase records to rows, reusing inflated rows through a
 * PurchaseItemHolder stored as the view's tag. Each row shows date, name and code. It then picks
 * text, colors, icons and button visibility from the record's state string: "0", "1", "T", "T+1"
 * or "-1". Clicking a row dispatches a request carrying that record through
 * PurchaseItemClickListener2. The constructor keeps the list reference it is given, which may be
 * null, in which case the adapter reports no rows.
 */
package com.evtanix.optimize;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class NewStockPurchaseAdapter extends BaseAdapter {
	final NewStockTipsPurchaseQuery query;
	/**
	 * Must hold NewStockPurchaseRecord elements; the constructor takes a raw ArrayList, so a wrong
	 * element type only fails when a row is bound.
	 */
	ArrayList<NewStockPurchaseRecord> items;

	public NewStockPurchaseAdapter(NewStockTipsPurchaseQuery query,
			ArrayList records) {
		this.query = query;
		this.items = records;
	}

	/**
	 * Creates or reuses the row view, then fills it for the record at position; all rows share one
	 * layout, so any recycled view carries a PurchaseItemHolder tag.
	 */
	private View bindItemView(View view, int position, ViewGroup parent) {
		// 初始化各个组件显示的文字.
		PurchaseItemHolder holder = null;
		// A null view means there is no row to recycle: inflate with attachToRoot false, since the
		// list adds the row itself, and look up every child once.
		if (view == null) {
			view = LayoutInflater
					.from(NewStockTipsPurchaseQuery.getContext(this.query))
					.inflate(R.layout.list_item_newstock_purchase_query_info,
							parent, false);
			holder = new PurchaseItemHolder(this.query);
			holder.time = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_time);
			holder.state = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_state);
			holder.stockName = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_stock_name);
			holder.stockCode = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_stock_code);
			holder.quantity = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_stock_quantity);
			holder.obtainNumberTime = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_obtain_number_time);
			holder.obtainPrizeTime = (TextView) view
					.findViewById(R.id.list_item_newstock_purchase_query_obtain_prize_time);
			holder.obtainNumberIcon = (ImageView) view
					.findViewById(R.id.iv_obtain_number_time);
			holder.obtainPrizeIcon = (ImageView) view
					.findViewById(R.id.iv_obtain_prize_time);
			holder.fourthLine = view
					.findViewById(R.id.list_item_newstock_purchase_query_top_fourth_line);
			holder.dayDetailLayout = (RelativeLayout) view
					.findViewById(R.id.rlly_t_day_detail);
			holder.t1DayDetailLayout = (RelativeLayout) view
					.findViewById(R.id.rlly_t1_day_detail);
			view.setTag(holder);
		} else {
			// Recycled rows skip the findViewById lookups; the tag set above holds the holder.
			holder = (PurchaseItemHolder) view.getTag();
		}

		holder.time.setText(this.items.get(position).purchaseDate);
		holder.stockName.setText(this.items.get(position).stockName);
		holder.stockCode.setText(this.items.get(position).stockCode);
		// State "0": grey label, with purchaseResult in blue on the quantity line;
		// setButtonsVisible gets false.
		if ("0".equals(this.items.get(position).state)) {
			holder.state.setText(Html
					.fromHtml("<font color='#898989'>中签状态</font>"));
			holder.quantity.setText(Html.fromHtml(String.format(
					"<font color='#4691ee'>%s</font>", this.items.get(position).purchaseResult)));
			NewStockTipsPurchaseQuery.setButtonsVisible(this.query, holder, false);
		} else if ("1".equals(this.items.get(position).state)) {
			holder.state
					.setText(Html.fromHtml(String.format(
							"<font color='#e83030'>%s</font>",
							this.items.get(position).purchaseResult)));
			holder.quantity
					.setText(Html
							.fromHtml(String
									.format("<font color='#999999'>中签数量</font><font color='#ffa200'> %s </font><font color='#999999'>股</font>",
											this.items.get(position).quantity)));
			NewStockTipsPurchaseQuery.setButtonsVisible(this.query, holder, false);
		} else if ("T".equals(this.items.get(position).state)) {
			holder.state
					.setText(Html.fromHtml(String.format(
							"<font color='#e83030'>%s</font>",
							this.items.get(position).purchaseResult)));
			holder.quantity
					.setText(Html
							.fromHtml(String
									.format("<font color='#999999'>申购数量</font><font color='#ffa200'> %s </font><font color='#999999'>股</font>",
											this.items.get(position).quantity)));
			// "T" and "T+1" share both publish-date lines. "T+1" differs in the numbering line's
			// color and icon, and it shows numberQuantity instead of quantity.
			holder.obtainNumberTime.setTextColor(NewStockTipsPurchaseQuery
					.getContext(this.query).getResources()
					.getColor(R.color.new_stock_quota));
			holder.obtainNumberTime.setText(String.format(
					"配号信息将于%s公布",
					new Object[] { this.items.get(position).numberDate }));
			holder.obtainPrizeTime.setTextColor(NewStockTipsPurchaseQuery
					.getContext(this.query).getResources()
					.getColor(R.color.new_stock_quota));
			holder.obtainPrizeTime.setText(String.format(
					"中签信息将于%s公布",
					new Object[] { this.items.get(position).prizeDate }));
			holder.obtainNumberIcon
					.setImageResource(R.drawable.icon_newstock_purchase_detail_ongoing_state);
			holder.obtainPrizeIcon
					.setImageResource(R.drawable.icon_newstock_purchase_detail_ongoing_state);
			NewStockTipsPurchaseQuery.setButtonsVisible(this.query, holder, true);
		} else if ("T+1".equals(this.items.get(position).state)) {
			holder.state
					.setText(Html.fromHtml(String.format(
							"<font color='#e83030'>%s</font>",
							this.items.get(position).purchaseResult)));
			holder.quantity
					.setText(Html
							.fromHtml(String
									.format("<font color='#999999'>配号数量</font><font color='#ffa200'> %s </font><font color='#999999'>个</font>",
											this.items.get(position).numberQuantity)));
			holder.obtainNumberTime.setTextColor(NewStockTipsPurchaseQuery
					.getContext(this.query).getResources()
					.getColor(R.color.new_stock_subtext));
			holder.obtainNumberTime.setText(String.format(
					"配号信息将于%s公布",
					new Object[] { this.items.get(position).numberDate }));
			holder.obtainPrizeTime.setTextColor(NewStockTipsPurchaseQuery
					.getContext(this.query).getResources()
					.getColor(R.color.new_stock_quota));
			holder.obtainPrizeTime.setText(String.format(
					"中签信息将于%s公布",
					new Object[] { this.items.get(position).prizeDate }));
			holder.obtainNumberIcon
					.setImageResource(R.drawable.icon_list_item_newstock_purchase_query_finish_state);
			holder.obtainPrizeIcon
					.setImageResource(R.drawable.icon_newstock_purchase_detail_ongoing_state);
			NewStockTipsPurchaseQuery.setButtonsVisible(this.query, holder, true);
		} else if ("-1".equals(this.items.get(position).state)) {
			holder.state
					.setText(Html.fromHtml(String.format(
							"<font color='#4691ee'>%s</font>",
							this.items.get(position).purchaseResult)));
			holder.quantity
					.setText(Html
							.fromHtml(String
									.format("<font color='#999999'>申购数量</font><font color='#ffa200'> %s </font><font color='#999999'>股</font>",
											this.items.get(position).quantity)));
			NewStockTipsPurchaseQuery.setButtonsVisible(this.query, holder, false);
		}

		// A new listener is attached on every bind, so a recycled row always opens the record at
		// its current position, not the one it was first built for.
		view.setOnClickListener(new PurchaseItemClickListener2(this, position));
		return view;
	}

	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return this.items != null ? this.items.size() : 0;
	}

	public Object getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException; null is returned only when
		// the list itself is null.
		return this.items != null ? this.items
				.get(position) : null;
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return bindItemView(convertView, position, parent);
	}
}
