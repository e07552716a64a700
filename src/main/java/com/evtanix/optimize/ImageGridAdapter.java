/*
 * Grid adapter for images. Each cell is a square one third of the screen width, with a thumbnail
 * loaded from the item's productCode as a local file path and a checkbox. Checked state comes from
 * the shared SelectedImageManager. Each bind attaches a new ImageCheckClickListener, which reports
 * changes through the listener set with setListener. setItems replaces the contents and redraws.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private Activity activity;
	private List<ProductEntry> items;
	private int columnWidth;
	/**
	 * Must be set before any checkbox is clicked, because ImageCheckClickListener calls it without
	 * a null check.
	 */
	ProductSelectionCallback listener;
	SelectedImageManager selection;
	/**
	 * Holder of the cell checked last, used on pre-21 devices to uncheck it when another cell is
	 * chosen.
	 */
	ImageItemHolder selectedHolder;

	public ImageGridAdapter(Activity activity) {
		this.activity = activity;
		items = new ArrayList<ProductEntry>();
		// Full display width. getView divides it by 3, so 1080 px gives 360 px cells.
		columnWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		selection = SelectedImageManager.getInstance();
	}

	public ProductEntry getItemAt(int position) {
		return items.get(position);
	}

	public void setListener(ProductSelectionCallback listener) {
		this.listener = listener;
	}

	public void setItems(List<ProductEntry> items) {
		this.items.clear();
		// Copied into the adapter's own list, so later changes to the caller's list do not appear
		// until setItems is called again.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_image_list_item, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth / 3, columnWidth / 3));
			holder = new ImageItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled cell reuses its holder, and the image, check state and listener are all
			// rebound below.
			holder = (ImageItemHolder) convertView.getTag();
		}

		ProductEntry item = getItemAt(position);

		ImageLoader.with(activity).load("file://" + item.productCode).placeholder(R.drawable.default_image).scaleType(ScaleType.RESULT).into(holder.thumb);

		// Recomputed on every bind so that a recycled cell does not keep the previous item's tick.
		holder.checkBox.setChecked(selection.getAll().contains(item));
		holder.checkBox.setOnClickListener(new ImageCheckClickListener(this, holder, item));

		return convertView;
	}

}
