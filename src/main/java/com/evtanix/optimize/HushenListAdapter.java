/*
 * Expandable list adapter over page.groupData, where each entry is one group and its rowCount is
 * the child count. Child rows are inflated once, their views are cached in a HushenItemViewHolder
 * stored as the row's tag, and on each bind they are filled from the group's fields. Group headers
 * are inflated here and filled by page.buildGroupView. The page's mState picks which market logo
 * each row shows.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.component.hangqing.HushenPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Groups are page.groupData entries; a null entry is a group with no children.
 */
public class HushenListAdapter extends BaseExpandableListAdapter {

	final HushenPage page;
	public HushenListAdapter(HushenPage page) {
		super();
		this.page = page;
	}

	/**
	 * Returns the whole group holder rather than a row object whenever childPosition is below
	 * rowCount, and null otherwise; with rowCount 3, positions 0 to 2 give the holder and 3 gives
	 * null.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return page.groupData[groupPosition] == null ? null
				: (page.groupData[groupPosition].rowCount > childPosition ? page.groupData[groupPosition]
						: null);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * For a null group no view is made and null is returned; getChildrenCount reports 0 for such a
	 * group.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View listItemView = null;
		if (page.groupData[groupPosition] == null) {
			listItemView = null;
		} else {
			// A recycled view already carries its holder in its tag, so inflation and findViewById
			// run only for new rows.
			if (convertView == null) {
				listItemView = LayoutInflater.from(page.getContext())
						.inflate(R.layout.hushen_listview_item, parent, false);
                HushenItemViewHolder holder = new HushenItemViewHolder();
				holder.backgroundView = listItemView
						.findViewById(R.id.backid);
				holder.nameView = (DigitalTextView) listItemView
						.findViewById(R.id.stockname);
				holder.codeView = (DigitalTextView) listItemView
						.findViewById(R.id.stockcode);
				holder.priceView = (DigitalTextView) listItemView
						.findViewById(R.id.price);
				holder.riseView = (DigitalTextView) listItemView
						.findViewById(R.id.risepercent);
				holder.dividerView = listItemView
						.findViewById(R.id.dividerline);
				holder.logoView = (ImageView) listItemView
						.findViewById(R.id.stock_market_logo);
				listItemView.setTag(holder);
			} else {
				listItemView = convertView;
			}

			ExpandItemHolder eih = page.groupData[groupPosition];
			// Rows beyond rowCount are returned without their fields being filled.
			if (null != eih && eih.rowCount > childPosition) {
                HushenItemViewHolder holder = (HushenItemViewHolder) listItemView
						.getTag();
				// The first row hides its divider; INVISIBLE keeps the divider's space, so every
				// row keeps the same height.
				if (childPosition == 0) {
					holder.dividerView.setVisibility(android.view.View.INVISIBLE);
				} else {
					holder.dividerView.setVisibility(android.view.View.VISIBLE);
				}
				// Background and divider colour are set on every bind, because a recycled row may
				// have been bound for another position.
				holder.backgroundView.setBackgroundResource(ResourceUtils.getDrawableRes(
						page.getContext(), R.drawable.list_item_backgroud));
				holder.dividerView.setBackgroundColor(ResourceUtils.getColor(page.getContext(), R.color.list_divide_color));
				holder.nameView.setText(eih.getValue(childPosition, 55));
				holder.nameView.setTextColor(page.darkTextColor);
				holder.codeView.setText(eih.getValue(childPosition, 4));
				holder.codeView.setTextColor(page.stockCodeColor);
				// mState 1, 2 and 3 show the hk, us and rzrq drawables; any other state hides the
				// logo with GONE. A null or recycled bitmap is never set on the view.
				if (page.mState == 1) {
					Bitmap bmp = ResourceUtils.getBitmap(page.getContext(), -2, R.drawable.hk);
					if (bmp != null && !bmp.isRecycled()) {
						holder.logoView.setImageBitmap(bmp);
						holder.logoView.setVisibility(View.VISIBLE);
					}
				} else if (page.mState == 2) {
					Bitmap bmp = ResourceUtils.getBitmap(page.getContext(), -2, R.drawable.us);
					if (bmp != null && !bmp.isRecycled()) {
						holder.logoView.setImageBitmap(bmp);
						holder.logoView.setVisibility(View.VISIBLE);
					}
				} else if (page.mState == 3) {
					Bitmap bmp = ResourceUtils.getBitmap(page.getContext(), -2, R.drawable.rzrq);
					if (bmp != null && !bmp.isRecycled()) {
						holder.logoView.setImageBitmap(bmp);
						holder.logoView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.logoView.setVisibility(View.GONE);
				}
				// The page supplies both the rise column's text and its integer form for this
				// group and row; the integer drives the colour below.
				String cString = page.getFieldText(eih, groupPosition,
						childPosition);
				int cInt = page.getFieldInt(eih, groupPosition,
						childPosition);
				// formatValue gets a fresh buffer on every bind, so nothing carries over between
				// rows.
				StringBuffer sBuffer = new StringBuffer();
				cString = ScreenUtil.formatValue(cString, sBuffer);
				holder.riseView.setText(cString);
				int color = ScreenUtil.getTextColor(cInt, page.getContext());
				holder.riseView.setTextColor(color);
				// The price text is field 10, and its colour comes from the integer form of the
				// same field.
				holder.priceView.setText(eih.getValue(childPosition, 10));
				int font_color = ScreenUtil.getTextColor(eih.getInt(childPosition, 10),
						page.getContext());
				holder.priceView.setTextColor(font_color);
			}
		}
		return listItemView;
	}

	public int getChildrenCount(int groupPosition) {
		ExpandItemHolder eih = page.groupData[groupPosition];
		return (eih != null ? eih.rowCount : 0);
	}

	public Object getGroup(int groupPosition) {
		return page.groupData[groupPosition];
	}

	public int getGroupCount() {
		return page.groupData.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A header is inflated without a parent only when there is no recycled view, then the page
		// fills it.
		View convertView2 = convertView == null ? LayoutInflater.from(
				page.getContext())
				.inflate(R.layout.hangqing_label_bar, null)
				: convertView;
		return page.buildGroupView(groupPosition, isExpanded, convertView2,
				parent);
	}

	/**
	 * Ids are plain positions, which shift whenever groupData changes, so they are reported as not
	 * stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every child row is selectable, so child click listeners receive clicks on all of them.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
