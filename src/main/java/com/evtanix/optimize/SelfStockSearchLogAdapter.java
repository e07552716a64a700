/*
 * List adapter for search-log rows read from a Cursor, where each row has an icon that adds the
 * stock to the self-stock list or removes it. updateCursor reloads the rows and refreshes the
 * view. getView binds a row and attaches an add or remove click listener according to
 * hasSelfStock, and those listeners call reportAdd or reportRemove. selfStockChange posts a
 * refresh back to the handler's thread.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 *  base adapter ,to search log table
 *
 */
public class SelfStockSearchLogAdapter extends BaseAdapter implements
		SelfStockListener {

	/**
	 * Null after clearItems; every accessor checks for this, and loadItems creates the list again.
	 */
	private ArrayList<SearchLogItem> items;

	/**
	 * Created on the thread that builds the adapter, so posted refreshes run on that thread.
	 */
	private Handler handler = new Handler();

	LayoutInflater inflater = null;
	
	// 自选图标显示“+”
	private Drawable addIcon;
	// 自选图标显示“√”
	private Drawable addedIcon;
	private Context context;

	/**
	 * Leaves context, inflater and icons null; getView relies on the two-argument constructor
	 * having set them.
	 */
	public SelfStockSearchLogAdapter(){
		
	}
	public SelfStockSearchLogAdapter(Context context, Cursor cursor) {
		this.context = context;
		loadItems(cursor);
		addIcon = context.getResources().getDrawable(R.drawable.add_to_selfcode);
		addedIcon = context.getResources().getDrawable(R.drawable.delete_from_selfcode);
		inflater = LayoutInflater.from(this.context);
	}

	final void reportAdd(String name, String marketId) {
		if (name != null) {
			// A null name is ignored; the market id becomes a string by concatenation, so a null
			// id turns into the text null.
			MiddlewareProxy.addSelfStock(2299, -1, name,
					null, marketId+"");
		}
	}

	/**
	 * 重新加载数据
	 */
	private void loadItems(Cursor c) {
		try {
			if (items == null) {
				items = new ArrayList<SearchLogItem>();
			} else {
				items.clear();
			}
			if (c != null) {
				int size = c.getCount();
				if (c.moveToFirst() && size > 0) {
					for (int i = 0; i < size; i++) {
						// Columns 1 to 4 fill each item and column 0 is skipped; the loop runs
						// getCount times, starting from the first row.
						SearchLogItem item = new SearchLogItem(c.getString(1),
								c.getString(2), 
								c.getString(3), 
								c.getInt(4));
						items.add(item);
						c.moveToNext();
					}
				}
			}
		} catch (Exception ex) {
			// Any read failure is logged and swallowed, which leaves in place the rows added
			// before it.
			Logger.d("AM_DATAARCHIVING", "SearchLogListAdapter_resetList:info="
					+ ex, true);
		}

	}

	final void reportRemove(String name, String marketId) {
		if (name != null) {
			MiddlewareProxy.removeSelfStock(2299, -1, name, marketId+"");
		}

	}

	public String getTitle(int position) {
		// Positions outside the list throw IndexOutOfBoundsException; null comes back only after
		// clearItems.
		return items != null ? items.get(position).stockCode : null;
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	public void updateCursor(Cursor cursor) {
		loadItems(cursor);
		// 刷新视图
		notifyDataSetChanged();
	}

	public String getSubtitle(int position) {
		return items != null ? items.get(position).stockName : null;
	}

	public int getItemKey(int position) {
		// Returns -1 after clearItems; a market id that is not a decimal integer makes parseInt
		// throw NumberFormatException.
		return items != null ? Integer.parseInt(items.get(position).marketId) : -1;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Builds a new StockInfo from the item's name, code and market on each call; a position
		// past the end gives null.
		if (items != null && items.size() > position) {
			SearchLogItem item = items.get(position);
			return item == null ? null : new StockInfo(
					item.name, item.code, String
					.valueOf(item.market));
		}else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelfStockViewHolder holder = null;
		// Rows are inflated and colored only when no recycled view is given; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			// inflate layout
			convertView = inflater.inflate(R.layout.view_simple_table_item4, parent,
					false);
			// create view holder
			holder = new SelfStockViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.search_log_list_item0);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.search_log_list_item1);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.search_log_list_item2);
			holder.tipView = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
			
			// 获取字体颜色
			int textColor = ResourceUtils.getColor(context,
					R.color.textblack);
			// 字体颜色设置
			holder.nameView.setTextColor(textColor);
			holder.codeView.setTextColor(textColor);
			holder.priceView.setTextColor(textColor);
			holder.tipView.setTextColor(textColor);
			holder.selfIcon = (ImageView) convertView
					.findViewById(R.id.is_self_code);
			// assign view holder
			convertView.setTag(holder);
		} else {
			holder = (SelfStockViewHolder) convertView.getTag();
		}

		// 基本数据
		if (items != null && items.size() > position) {
			SearchLogItem item = items.get(position);
			holder.nameView.setText(item.code);
			holder.codeView.setText(item.name);
			holder.priceView.setText(item.pinyin);
			if (holder.selfIcon != null) {
				// 自选逻辑处理
				boolean contains = MiddlewareProxy.hasSelfStock(item.code, item.market+"");
				// The listener is replaced on every bind because a recycled row may now show a
				// different item or a different self-stock state.
				View.OnClickListener mylistener;
				String stringCode = item.code;
				if (contains) {
					holder.selfIcon.setImageDrawable(addedIcon);
					mylistener = new RemoveSelfStockClickListener(this, stringCode, item);
				} else {
					holder.selfIcon.setImageDrawable(addIcon);
					mylistener = new AddSelfStockClickListener(this, stringCode, item);
				}
				holder.selfIcon.setOnClickListener(mylistener);
			}

		}
		return convertView;

	}

	@Override
	public void selfStockChange(boolean succ, String returnId) {
		// Refreshes whatever succ is, and posts the call so that notifyDataSetChanged runs on the
		// handler's thread even when this is called from another thread.
		handler.post(new NotifyDataSetChangedRunnable(this));
	}

	@Override
	public void syncSelfStockSuccess() {
	}

}
