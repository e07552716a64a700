/*
 * Supplies rows for the component's news list from the adapter's own copy of the items: setItems
 * replaces the copy, getItemCount and getItem read it with null and range checks, and getItemView
 * binds an item onto a recycled or newly inflated row.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.component.FenshiGGYanBaoComponent;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class NewsGroupAdapter implements ItemViewProvider {
	final FenshiGGYanBaoComponent component;
	/**
	 * Null until setItems first runs; until then the count is 0 and getItem returns null.
	 */
	protected List<NewsItem> items;

	public NewsGroupAdapter(FenshiGGYanBaoComponent component) {
		this.component = component;
	}

	@Override
	public View getItemView(int i, View view) {
		RelativeLayout relativeLayout = null;
		if (view == null) {
			relativeLayout = (RelativeLayout) View.inflate(component.getContext(), component.itemLayoutId, null);
			view = relativeLayout;
		} else {
			relativeLayout = (RelativeLayout) view;
		}
		NewsItem item = items.get(i);
		TextView titleText = (TextView) relativeLayout.findViewById(R.id.view_newsgroup_item_title);
		titleText.setText(item.getTitle().trim());
		TextView timeText = (TextView) relativeLayout.findViewById(R.id.view_newsgroup_item_source);
		timeText.setText(component.getRefreshShowTime(item.getTime()));
		int lightTextColor = BitmapLoader.getColor(component.getContext(), R.color.weituo_firstpage_font_light_color);
		int darkTextColor = BitmapLoader.getColor(component.getContext(), R.color.weituo_firstpage_font_dark_color);
		// Both branches set every colour, so a recycled row never keeps the previous item's read
		// state; only the title differs, light when read.
		if (item.isRead()) {
			titleText.setTextColor(lightTextColor);
			timeText.setTextColor(lightTextColor);
		} else {
			titleText.setTextColor(darkTextColor);
			timeText.setTextColor(lightTextColor);
		}
		// Backgrounds and the divider colour are looked up and reapplied on every bind, not once
		// at inflation.
		int timeBackgroundResId = BitmapLoader.getDrawableResId(component.getContext(), R.drawable.fenshi_news_item_time_background);
		View timeLayout = relativeLayout.findViewById(R.id.view_newsgroup_item_source_layout);
		timeLayout.setBackgroundResource(timeBackgroundResId);
		View divider = relativeLayout.findViewById(R.id.fenshi_ggnews_group_divider);
		int dividerColor = BitmapLoader.getColor(component.getContext(), R.color.list_divide_color);
		divider.setBackgroundColor(dividerColor);
		int backgroundResId = BitmapLoader.getDrawableResId(component.getContext(), R.drawable.list_item_backgroud);
		view.setBackgroundResource(backgroundResId);
		return view;
	}

	public NewsItem getItem(int i) {
		if (items == null || i < 0 || i >= items.size()) {
			return null;
		}
		return items.get(i);
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * Copies the elements, so later changes to newItems show only after another call; a null
	 * newItems throws.
	 */
	public void setItems(List<NewsItem> newItems) {
		if (items == null) {
			items = new ArrayList();
		}
		items.clear();
		items.addAll(newItems);
	}

	@Override
	public int getItemCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}
}
