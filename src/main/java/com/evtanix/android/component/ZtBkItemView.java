/*
 * Lays out StockItem names as a grid of four cells per row. The first row comes from the inflated
 * layout; each further row is inflated from zt_analysis_bk_row_layout and appended as a child.
 * setData stores the items, removes every child after index 0 and rebuilds, so child 0 is expected
 * to hold zt_analysis_bk_first_row. Cells get click handlers only when both code and name are
 * non-blank.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.StockItem;
import com.evtanix.optimize.BkItemClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行显示板块表格数据的View。
 * 
 */
public class ZtBkItemView extends LinearLayout {

	/**
	 * 每行显示的项数。
	 */
	public static final int COUNT_ONE_ROW = 4;

	/**
	 * 使用数组存储每行显示数据的TextView。
	 */
	private TextView[] itemViews;

	/**
	 * 需要填充数据的项。
	 */
	private ArrayList<StockItem> items;

	/**
	 * setData传入的标识值。
	 */
	private int groupId;

	public ZtBkItemView(Context context) {
		super(context);
	}

	public ZtBkItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZtBkItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 填充第一行，并动态添加其余的表格数据行。
	 */
	private void fillRows() {
		if (items != null && items.size() != 0) {
			int count = items.size();
			int rowNumber;
			// Ceiling division: 10 items give 10 - 8 = 2 > 0, so 3 rows.
			if (count - count / COUNT_ONE_ROW * COUNT_ONE_ROW > 0) {
				rowNumber = count / COUNT_ONE_ROW + 1;
			} else {
				rowNumber = count / COUNT_ONE_ROW;
			}
			// Index of the last item in row one: 10 items give 3, so subList(0, 4); 2 items give
			// 1, so subList(0, 2).
			int firstRowLength = count > COUNT_ONE_ROW ? COUNT_ONE_ROW - 1 : count - 1;
			fillRow(findViewById(R.id.zt_analysis_bk_first_row), items.subList(0, firstRowLength + 1));
			if (rowNumber != 1) {
				for (int i = 1; i < rowNumber; i++) {
					int start = i * COUNT_ONE_ROW;
					int end = i * COUNT_ONE_ROW + COUNT_ONE_ROW - 1;
					// Clamps the last partial row: for 10 items row 2 has start 8, end 11, clamped
					// to 9, so subList(8, 10).
					if (end + 1 > count) {
						end=count-1;
					}
					View rowView = LayoutInflater.from(getContext()).inflate(R.layout.zt_analysis_bk_row_layout, null,
							false);
					fillRow(rowView, items.subList(start, end + 1));
					addView(rowView);
				}
			}
		} else {
			// An empty or null list still runs fillRow, which hides all four first-row cells.
			fillRow(findViewById(R.id.zt_analysis_bk_first_row), new ArrayList<StockItem>());
		}
	}

	/**
	 * 填充每行的数据。
	 * 
	 * @param row
	 *            需要填充数据的行控件。
	 * @param data
	 *            需要填充的数据。
	 */
	private void fillRow(View row, List<StockItem> data) {
		if (row == null || data == null) {
			return;
		}
		int color = ResourceUtils.getColorId(getContext(), R.color.text_dark_color);
		// Rebuilt for each row, so after fillRows the array refers to the last row filled.
		itemViews = new TextView[COUNT_ONE_ROW];
		itemViews[0] = (TextView) row.findViewById(R.id.zt_analysis_bk_tv1);
		itemViews[1] = (TextView) row.findViewById(R.id.zt_analysis_bk_tv2);
		itemViews[2] = (TextView) row.findViewById(R.id.zt_analysis_bk_tv3);
		itemViews[3] = (TextView) row.findViewById(R.id.zt_analysis_bk_tv4);
		int realCount = data.size();
		// fillRows passes at most COUNT_ONE_ROW items, which keeps i within the array.
		for (int i = 0; i < realCount; i++) {
			itemViews[i].setText(data.get(i).name);
			itemViews[i].setVisibility(View.VISIBLE);
			itemViews[i].setTextColor(color);
			bindClick(data.get(i), itemViews[i]);
		}
		if (realCount < COUNT_ONE_ROW) {
			for (int i = realCount; i < COUNT_ONE_ROW; i++) {
				// INVISIBLE keeps the cell's space so short rows stay aligned with full ones.
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 为代码和名称都不为空的项设置点击事件。
	 */
	private void bindClick(StockItem item, TextView itemView) {
		if (item != null && itemView != null && item.code != null && !"".equals(item.code.trim()) && item.name != null
				&& !"".equals(item.name.trim())) {
			itemView.setOnClickListener(new BkItemClickListener(this,item, itemView));
		} else if (itemView != null) {
			// Clears a listener left on a reused first-row cell by earlier data.
			itemView.setOnClickListener(null);
		}
	}


	/**
	 * 动态显示表格的数据。
	 * 
	 * @param items 需要显示的数据。
	 * @param current
	 */
	public void setData(ArrayList<StockItem> items, int current) {
		this.items = items;
		this.groupId = current;
		int count = getChildCount();
		if (count > 1) {
			// 从后往前移除，避免移除时子View下标前移
			for (int i = count - 1; i >= 1; i--) {
				removeView(getChildAt(i));
			}
		}
		fillRows();
	}

}
