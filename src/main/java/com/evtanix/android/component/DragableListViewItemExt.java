/*
 * Header row for a column-draggable table. It builds or relabels header cells in a fixed group and
 * a scrollable group. A click on a scrollable cell picks the sort column, flips its order and
 * draws a descending or ascending arrow beside it. Sort state (sortId, sortOrder, selectedColumn)
 * lives in this item and is mirrored into the shared static map
 * ColumnDragableTable.ctrlIdSortItemData, keyed by the model's type: saveSelect writes it on
 * click, and initDefaultSelect and setValue read it back. setModel must be called before setValue
 * or a click, since both read the model.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.HeaderClickListener;
import com.evtanix.optimize.RestoreClickListener;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class DragableListViewItemExt extends DragableListViewItem implements
		View.OnClickListener {
	protected ImageView rightArrow;
	protected View topDivider;
	protected View bottomDivider;
	/**
	 * Set through setModel; its column ids are offset by one from header cell ids, because entry 0
	 * belongs to the fixed column.
	 */
	private ResultTable model;// 表格数据结构

	/** 排序方式 **/
	private int sortId = -1;
	/**
	 * Header text of the chosen column, saved together with the sort setting.
	 */
	private String sortName;
	/** 排序的状态（升序，降序） **/
	private int sortOrder = 0;
	/** 升降序图标 **/
	private Drawable descDrawable = getResources().getDrawable(
			ResourceUtils.getDrawableId(getContext(), R.drawable.order_desc));
	private Drawable ascDrawable = getResources().getDrawable(
			ResourceUtils.getDrawableId(getContext(), R.drawable.order_asc));

	/** 表头是否可点击排序 */
	private boolean sortable = true;
	/** 表头是否显示和处理还原 */
	protected boolean restoreVisible = false;
	private TextView restoreButton;
	/**
	 * Set to 1 when a sort is active and restore is shown, otherwise 0; written by
	 * updateRestoreState, onClick and setRestoreState.
	 */
	private int restoreState = 0;
	private int selectedColumn = -1;// 表头的选中项，（不包含固定列）
	private View selectedView;

	/**
	 * Cell that last got an arrow, so reSetSelectView can clear it when the selection moves; -1
	 * means none.
	 */
	private int previousSelected = -1;
	/** 表头可以排序的元素 */
	private boolean[] sortableItems;

	/** 不能进行排序的表头序号 */
	private int[] disableSortIds = null;

	private HeaderClickListener headerClickListener;

	/**
	 * 获取表格列头的显示字体大小
	 * 
	 */
	private float getFontSize() {
		// Zero means not computed yet; the first result is cached in fontSize, so later calls skip
		// the resource lookups.
		if (fontSize != 0) {
			return fontSize;
		}

		// Type 2 uses the title size minus a difference dimension, type 3 a medium size, and any
		// other type the plain title size.
		if (fontType == 2) {
			fontSize = getResources().getDimensionPixelSize(
					R.dimen.dragablelist_title_textsize)
					- getResources()
							.getDimensionPixelSize(
									R.dimen.rzrq_column_dragable_item_fontdiff_size);
		} else if (fontType == 3) {
			fontSize = getResources().getDimensionPixelSize(
					R.dimen.weituo_font_size_medium);
		} else {
			fontSize = getResources().getDimensionPixelSize(
					R.dimen.dragablelist_title_textsize);
		}
		return fontSize;
	}

	private float fontSize = 0;

	/** 固定列是否可见 */
	private boolean fixColumnVisible = false;

	/**
	 * Drops the stored setting for moduleId and resets the local sort id and column; sortOrder and
	 * any drawn arrows are left as they are.
	 */
	private void clearSelectState(int moduleId) {
		Logger.debug("AM_HQ_TABLE", "DragableListViewItemExt,clearSelectState");
		if (ColumnDragableTable.ctrlIdSortItemData.containsKey(moduleId)) {
			ColumnDragableTable.ctrlIdSortItemData.remove(Integer.valueOf(moduleId));
		}
		sortId = -1;
		selectedColumn = -1;
	}

	/**
	 * 清除选择状态
	 * 
	 * @param item
	 * @param moduleId
	 */
	public static void clearSelect(DragableListViewItemExt item, int moduleId) {
		item.clearSelectState(moduleId);
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Keys match the saved array by position: three entries give sortorder, marketid and sortid,
	 * two give sortorder and sortid, and any other length gives null so nothing is saved.
	 */
	private String[] buildSortParams(int len) {
		// 默认是不能够排序的状态
		String[] keys = null;
		if (len == 3) {
			keys = new String[] { "sortorder=", "marketid=", "sortid=" };
		} else if (len == 2) {
			keys = new String[] { "sortorder=", "sortid=" };
		}
		return keys;

	}

	public DragableListViewItemExt(Context context) {
		super(context);
	}

	public DragableListViewItemExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int backgroundColorResId = -1;

	public void setBackgroundColorResId(int resId) {
		backgroundColorResId = resId;
		setBackgroundColor(ResourceUtils.getColorById(getContext(),
				backgroundColorResId));
	}

	/**
	 * A background colour id set through setBackgroundColorResId takes precedence over the default
	 * title background.
	 */
	public void initTheme() {
		if (backgroundColorResId != -1) {
			setBackgroundColor(ResourceUtils.getColorById(getContext(),
					backgroundColorResId));
		} else {
			setBackgroundResource(ResourceUtils.getDrawableId(getContext(),
					R.drawable.dragable_list_title_bg));
		}

		rightArrow.setImageResource(ResourceUtils.getDrawableId(getContext(),
				R.drawable.hangqing_table_header_arrow));
		descDrawable = getResources().getDrawable(
				ResourceUtils.getDrawableId(this.getContext(),
						R.drawable.order_desc));
		ascDrawable = getResources().getDrawable(
				ResourceUtils.getDrawableId(this.getContext(),
						R.drawable.order_asc));

		// Bounds are divided by magnification, e.g. a 30-pixel-wide arrow with magnification 1.5
		// is drawn 20 pixels wide; setCompoundDrawables draws with these bounds as set.
		ascDrawable.setBounds(0, 0, (int) (ascDrawable.getMinimumWidth() / magnification), (int) (ascDrawable.getMinimumHeight() / magnification));
		descDrawable.setBounds(0, 0, (int) (descDrawable.getMinimumWidth() / magnification), (int) (descDrawable.getMinimumHeight() / magnification));
		
		if (topDivider != null) {
			topDivider.setBackgroundColor(ResourceUtils.getColorById(
					getContext(), R.color.list_divide_color));
		}

		if (bottomDivider != null) {
			bottomDivider.setBackgroundColor(ResourceUtils.getColorById(
					getContext(), R.color.list_divide_color));
		}
	}

	/**
	 * 对以启动的皮肤重新进行初始化。
	 */
	public void notifyReInitTheme() {
		initTheme();
		if (model != null) {
			setValues(model.headers, model.selectedRows);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A value of zero or below is replaced by 1 below, so the bound divisions in initTheme
		// stay positive.
		magnification = Float.valueOf(getContext().getResources().getString(
				R.string.img_magnification));

		rightArrow = (ImageView) findViewById(R.id.item_right_arrow);
		topDivider = findViewById(R.id.top_divider);
		bottomDivider = findViewById(R.id.bottom_divider);
		if (magnification <= 0) {
			magnification = 1;
		}

	}

	@Override
	public void setValue(ViewGroup scrollGroup, int index, String sText,
			int orientation) {
		// An index at or beyond the child count means the cell does not exist yet, so it is
		// inflated and added; otherwise the existing cell is relabelled.
		if (scrollGroup.getChildCount() <= index) {
			LinearLayout llPanel = null;
			llPanel = (LinearLayout) inflater.inflate(
					R.layout.column_dragable_list_item_header_cell, null);
			TextView cellTextView = (TextView) llPanel
					.findViewById(R.id.textview);
			cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());
			cellTextView.setContentDescription(sText);
			if (fontType == 2)
				cellTextView.setSingleLine(false);
			cellTextView.setTextColor(ResourceUtils.getColorById(getContext(),
					R.color.text_dark_color));
			// Scrollable cells use their index as view id, which onClick and reSetSelectView rely
			// on.
			if (scrollGroup == this.scrollGroup) {
				cellTextView.setId(index);
				if (sortable && isColumnSortable(index)) {
					cellTextView.setOnClickListener(this);
					// 每次设定排序前都把原来的图标清除
					cellTextView.setCompoundDrawables(null, null, null, null);
					// Redraws the arrow on a rebuilt cell that matches the remembered column:
					// order 0 draws descending, 1 ascending.
					if (index == selectedColumn) {
						if (sortOrder == 0) {
							cellTextView.setCompoundDrawables(null, null,
									descDrawable, null);
						} else if (sortOrder == 1) {
							cellTextView.setCompoundDrawables(null, null,
									ascDrawable, null);
						}
						previousSelected = index;
						selectedView = cellTextView;
					}
				}
				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
						ColumnDragableTable.getColumnWidth(), this.itemHeight);
				cellTextView.setText(sText);
				llPanel.setLayoutParams(textLayoutParams);
				scrollGroup.addView(llPanel);
			} else {
				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
						ColumnDragableTable.getFixColumnWidth(), this.itemHeight);
				// With restore enabled, the fixed cell becomes a centred restore button that fills
				// the row height and hands clicks to RestoreClickListener.
				if (restoreVisible) {
					LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
							ColumnDragableTable.getFixColumnWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
					cellTextView.setText(getResources().getString(
							R.string.btn_resume));
					cellTextView.setGravity(Gravity.CENTER);
					cellTextView.setClickable(true);
					textLayoutParams = new LinearLayout.LayoutParams(
							ColumnDragableTable.getFixColumnWidth(),
							LinearLayout.LayoutParams.MATCH_PARENT);
					cellTextView.setLayoutParams(buttonLayoutParams);
					cellTextView.setOnClickListener(new RestoreClickListener(
							this));
				} else {
					// Without restore and with the fixed column shown, the cell is plain text and
					// restoreButton is not assigned.
					if (fixColumnVisible) {
						// 如果是不能还原，且显示固定列时
						cellTextView.setText(sText);
						cellTextView.setVisibility(View.VISIBLE);
						llPanel.setLayoutParams(textLayoutParams);
						scrollGroup.addView(llPanel);
						return;
					}
				}
				// Reached with restore enabled, or with neither restore nor the fixed column
				// shown; in the latter case the cell ends up invisible because restoreVisible is
				// false.
				restoreButton = cellTextView;
				// Needs model to be set; restoreState follows the stored sort id for this table
				// type.
				updateRestoreState(model.getType());
				if (restoreState != 0 && restoreVisible) {
					restoreButton.setBackgroundResource(ResourceUtils
							.getDrawableId(getContext(),
									R.drawable.button_resume));
					restoreButton.setVisibility(View.VISIBLE);
				} else {
					restoreButton.setVisibility(View.INVISIBLE);
				}
				llPanel.setLayoutParams(textLayoutParams);
				scrollGroup.addView(llPanel);
			}

		} else {
			LinearLayout llPanel = (LinearLayout) scrollGroup.getChildAt(index);
			if (llPanel.getChildCount() > 0) {
				// Only a fixed cell with restore enabled consults the stored setting; a sort id of
				// -1 means the sort was cleared, so the button hides and the selection and arrow
				// are dropped.
				if (scrollGroup == fixedGroup) {
					if (restoreVisible) {
						sText = getResources().getString(R.string.btn_resume);
						if (ColumnDragableTable.ctrlIdSortItemData
								.containsKey(model.getType())) {
							SortSetting item = ColumnDragableTable.ctrlIdSortItemData
									.get(model.getType());
							if (item.getSortId() == -1) {
								restoreButton.setVisibility(View.INVISIBLE);
								selectedColumn = -1;
								previousSelected = -1;
								if (selectedView != null) {
									((TextView) selectedView)
											.setCompoundDrawables(null, null,
													null, null);
								}
							} else {
								// Otherwise the button stays visible and the arrow on the selected
								// cell is redrawn from the stored order.
								Drawable d = getResources().getDrawable(
										ResourceUtils.getDrawableId(
												getContext(),
												R.drawable.button_resume));
								((TextView) llPanel.getChildAt(0)).setBackgroundDrawable(d);
								restoreButton.setBackgroundResource(ResourceUtils
										.getDrawableId(getContext(),
												R.drawable.button_resume));
								restoreButton.setVisibility(View.VISIBLE);
								if (selectedView != null) {
									int ms = item.getSortOrder();
									if (ms == 0) {
										((TextView) selectedView)
												.setCompoundDrawables(null,
														null, descDrawable,
														null);
									} else if (ms == 1) {
										((TextView) selectedView)
												.setCompoundDrawables(null,
														null, ascDrawable, null);
									}
								}
							}
						}
					}
				}

				((TextView) llPanel.getChildAt(0)).setText(sText);
				((TextView) llPanel.getChildAt(0)).setContentDescription(sText);
				((TextView) llPanel.getChildAt(0)).setTextColor(ResourceUtils
						.getColorById(getContext(), R.color.text_dark_color));
			}
		}
	}

	/**
	 * 表格是否可以排序
	 * 
	 * @param sortable
	 */
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/**
	 * 点击表头项时,仅更新表头排序状态.点击表头刷新数据由表头的clickListener处理
	 */
	@Override
	public void onClick(View view) {
		if (model == null) {
			return;
		}
		int id = view.getId();
		// Cell ids start at 0 for the first scrollable column while column id 0 is the fixed
		// column, so cell 2 maps to columnIds[3]; ids out of range or listed in disableSortIds end
		// the click.
		id += 1;
		int[] ids = model.getColumnIds();
		if (ids != null && id >= 0 && id < ids.length) {
			int typeNum = ids[id];
			if (disableSortIds != null) {
				for (int item : disableSortIds) {
					if (typeNum == item) {
						return;
					}
				}
			}
		} else {
			return;
		}
		// The first sort on a table with restore enabled shows the restore button and sets
		// restoreState to 1.
		if (restoreVisible) {
			if (restoreButton.getVisibility() != View.VISIBLE) {
				restoreState = 1;
				restoreButton
						.setBackgroundResource(ResourceUtils.getDrawableId(
								this.getContext(), R.drawable.button_resume));
				restoreButton.setVisibility(View.VISIBLE);
			}
		}
		if (view != null) {
			// 设定排序前都把原来的图标清除
			for (int i = 0; i < scrollGroup.getChildCount(); i++) {
				View view0 = scrollGroup.getChildAt(i);
				if (view0 instanceof ViewGroup) {
					((TextView) ((ViewGroup) view0).getChildAt(0))
							.setCompoundDrawables(null, null, null, null);
				}
			}

			selectedView = view;
			// 表头重复点击，不能取消排序
			if (selectedColumn == view.getId()) {
				// A repeated click on the same column turns order 1 into 0 and any other order
				// into 1.
				if (sortOrder == 1) {
					sortOrder = 0;
					((TextView) view).setCompoundDrawables(null, null,
							descDrawable, null);
				} else {
					sortOrder = 1;
					((TextView) view).setCompoundDrawables(null, null,
							ascDrawable, null);
				}
			} else {
				// A newly chosen column starts at order 0, descending.
				sortOrder = 0;
				((TextView) view).setCompoundDrawables(null, null, descDrawable,
						null);
			}
			selectedColumn = view.getId();
			// sortId and sortName use the same plus-one offset; both are saved before the listener
			// is told the new sort id.
			sortId = model.getColumnIds()[selectedColumn + 1];
			sortName = model.getHeaders()[selectedColumn + 1];
			previousSelected = selectedColumn;
			saveSelect();
			// 点击头部刷新数据，不用回调排序后刷新数据
			if (headerClickListener != null) {
				headerClickListener.dataSetChanged(sortId);
			}
		}
	}

	/**
	 * 重置表头排序状态，重新绘制表头排序图片。
	 */
	public void reSetSelectView() {
		if (sortable) {
			// Clears the arrow on the former cell only when the selection changed; cell ids are
			// column indices, so findViewById finds them directly.
			if (previousSelected != selectedColumn && previousSelected != -1) {
				((TextView) findViewById(previousSelected))
						.setCompoundDrawables(null, null, null, null);
			}
			// A selectedColumn of -1 finds no view, so nothing is drawn and previousSelected keeps
			// its value.
			TextView sv = (TextView) findViewById(selectedColumn);
			if (sv != null) {
				previousSelected = selectedColumn;
				selectedView = sv;
				if (sortOrder == 1) {
					sv.setCompoundDrawables(null, null, ascDrawable, null);
				} else {
					sv.setCompoundDrawables(null, null, descDrawable, null);
				}
			}
		}
	}

	private boolean isSpecialSortId(int ctrlId) {
		// These two module ids are saved without the frame id entry; see saveSelect.
		if (ctrlId == 4081 || ctrlId == 4093) {
			return true;
		}
		return false;
	}

	/**
	 * 表格排序信息保存
	 */
	public void saveSelect() {
		int moduleId = model.getType();
		int[] selects = null;
		int frameId = -1;
		// Other tables store order, frame id and sort id, e.g. order 1, frame 5 and sort 10 become
		// the lines sortorder=1, marketid=5, sortid=10; the special ids store only order and sort
		// id. frameId stays -1 when no setting exists yet.
		if (!isSpecialSortId(moduleId)) {
			SortSetting ss = ColumnDragableTable.getSortStateData(moduleId);
			if (ss != null) {
				frameId = ss.getFrameId();
			}
			selects = new int[] { sortOrder, frameId, sortId };
		} else {
			selects = new int[] { sortOrder, sortId };
		}
		saveSortData(moduleId, selects, sortName, frameId);
	}

	private void saveSortData(int moduleId, int[] selects, String sortName, int frameId) {
		// Non-positive module ids and arrays shorter than two entries save nothing.
		if (moduleId <= 0 || selects == null || selects.length <= 1) {
			return;
		}
		String[] keys = buildSortParams(selects.length);
		if (keys == null) {
			return;
		}
		final int len = keys.length;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append(keys[i]).append(selects[i]);
			if (i < len - 1) {
				sb.append("\n");
			}
		}

		// An existing entry is updated in place; otherwise a new SortSetting is added for this
		// module id.
		if (ColumnDragableTable.ctrlIdSortItemData.containsKey(moduleId)) {
			ColumnDragableTable.getSortStateData(moduleId).update(sortOrder, sortId,
					sortName, sb.toString(), frameId);
		} else {
			ColumnDragableTable.addFrameSortData(moduleId, new SortSetting(
					sortOrder, sortId, sortName, sb.toString(), frameId));
		}
	}

	private boolean isColumnSortable(int column) {
		// 缺省没有设定，统一可以进行排序
		if (sortableItems == null) {
			return true;
		}
		// A null array means every column sorts; an index outside the array counts as not
		// sortable.
		if (column < 0 || column >= sortableItems.length) {
			return false;
		}
		return sortableItems[column];
	}

	public void setRightArrowVisiable(boolean state) {
		if (state) {
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before setValue and clicks; it also restores the default selection from the shared
	 * map.
	 */
	public void setModel(ResultTable model) {
		this.model = model;
		initDefaultSelect();
	}

	/**
	 * 初始化默认的选择表头
	 */
	public void initDefaultSelect() {

		// Restores the saved sort for this table type, then maps the sort id back to a cell index,
		// skipping the fixed column at 0: ids {100, 200, 300} with sort id 300 give selectedColumn
		// 1. With no match, selectedColumn keeps its previous value.
		if (ColumnDragableTable.ctrlIdSortItemData.containsKey(model.type)) {
			SortSetting item = ColumnDragableTable.getSortStateData(model.type);
			sortId = item.getSortId();
			sortOrder = item.getSortOrder();
		}

		// 排序序号从1开始
		int count = 0;
		if (model.getColumnIds() != null) {
			count = model.getColumnIds().length;
		}

		for (int i = 1; i < count; i++) {
			if (sortId == model.getColumnIds()[i]) {
				selectedColumn = i - 1;
				break;
			}
		}

	}

	public void clearmDragableHeaderViewOnClickListener() {
		this.headerClickListener = null;

	}

	public void setmDragableHeaderViewOnClickLister(
			HeaderClickListener columnDragableHeaderViewOnClickListener) {
		this.headerClickListener = columnDragableHeaderViewOnClickListener;

	}

	public static ResultTable getModel(DragableListViewItemExt item) {
		return item.model;

	}

	public static int setRestoreState(DragableListViewItemExt dlvi, int state) {
		dlvi.restoreState = state;
		return state;

	}

	/**
	 * 更新表头可还原的状态
	 */
	private void updateRestoreState(int ctrlID) {
		// With no stored setting, restoreState keeps its value; with one, it becomes 1 only when a
		// sort id is set and restore is shown.
		final SortSetting ss = ColumnDragableTable
				.getSortStateData(ctrlID);
		if (ss != null) {
			if (ss.getSortId() != -1 && restoreVisible) {
				restoreState = 1;
			} else {
				restoreState = 0;
			}
		}
	}

	public static HeaderClickListener getHeaderClickListener(
			DragableListViewItemExt dlvi) {
		return dlvi.headerClickListener;

	}

	/**
	 * @param disableSortIds
	 *            the disableSortIds to set
	 */
	public void setDisableSortIds(int[] disableSortIds) {
		this.disableSortIds = disableSortIds;
	}

	/**
	 * 设置固定列可见性
	 * 
	 * @param isVisible
	 */
	public void setFixColumnVisisble(boolean isVisible) {
		fixColumnVisible = isVisible;
	}

	/**
	 * 显示表格restore按钮
	 * 
	 * @param visibility
	 */
	public void setRestoreButtonVisibility(boolean visibility) {
		this.restoreVisible = visibility;
	}

	/**
	 * 设置表头是否可以排序
	 * 
	 * @param items
	 */
	public void setItemsSortable(boolean[] items) {
		sortableItems = items;
	}

	public static View getSelectedView(DragableListViewItemExt dlvi) {
		return dlvi.selectedView;

	}

	public static TextView getRestoreButton(DragableListViewItemExt dlvi) {
		return dlvi.restoreButton;

	}

	// 放大倍数
	float magnification = 1;

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public static int setSortOrder(DragableListViewItemExt dlvi, int sortOrder) {
	    // Sets the order used for the next arrow and save, 0 for descending and 1 for ascending,
	    // and returns it.
	    dlvi.sortOrder = sortOrder;
	    return sortOrder;
	}


}
