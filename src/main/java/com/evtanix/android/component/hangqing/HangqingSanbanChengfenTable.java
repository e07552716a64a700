/*
 * Shows a column-draggable table for frames 5006 and 5007, which share one column list and one set
 * of header names. frameId comes from the view tag at inflate time or from a runtime parameter.
 * getBaseDataCollect then applies that frame: it loads the header names, seeds the frame's default
 * sort and picks the page code, and only then builds the request description.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 三板成分股
 * 
 */
public class HangqingSanbanChengfenTable extends ColumnDragableTable implements ComponentContainer {
	/**
	 * Static, so every instance and both frames request the same columns.
	 */
	private static final int columnIds10[] = new int[] { 55, 10, 34818, 34821, 48, 13, 34312, 49,
			34304, 34305, 34819, 19, 34307, 34306, 4 };
	private static String sortFormat = "sortorder=%s\nsortid=%s";
	/**
	 * Loaded only in applyTableFrame, so it stays null until getBaseDataCollect runs for frame
	 * 5006 or 5007.
	 */
	private String marketTypeString[] = null;
	/**
	 * 请求列
	 */
	private int currentColumnIds[] = columnIds10;
	private int frameId = 5006;
	private int requestId = 2597;
	private int pageCode = 1532;
	private int marketType = 1;

	public HangqingSanbanChengfenTable(Context context) {
		super(context);
	}

	public HangqingSanbanChengfenTable(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 按frameId设置表头、请求列和页面代码
	 * 
	 * @param reqFramid
	 */

	private void applyTableFrame(int reqFramid) {
		// Any other frameId leaves the columns, header names and page code unchanged.
		if (reqFramid == 5006 || reqFramid == 5007) {
			currentColumnIds = columnIds10;
			marketTypeString = getResources().getStringArray(R.array.sanban_chengfengu_tablenames);
			ensureSortData(34818, 0);
		}

		switch (reqFramid) {
		case 5006:
			pageCode = 1532;
			break;
		case 5007:
			pageCode = 1533;
			break;
		}

	}

	private void ensureSortData(int columnId, int order) {
		// A setting is created only when none exists; an existing one is left as it is, even if it
		// uses another column.
		SortSetting sortData = getSortStateData(frameId);
		String sortTmpTxt = String.format(sortFormat, order, columnId);
		if (sortData == null) {
			sortData = new SortSetting(order, columnId, null, sortTmpTxt);
			addFrameSortData(frameId, sortData);
		}

	}

	@Override
	public AhTableDataCollect getBaseDataCollect() {
		// Must run before the collect is built, because it fills marketTypeString and pageCode.
		applyTableFrame(frameId);
		return new AhTableDataCollect(frameId, pageCode, requestId, marketType, currentColumnIds,
				marketTypeString, String.format(sortFormat, 0, 34818));
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public String getExtrRequestStr(boolean update) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public TitleStruct getTitleStruct() {
		// No title view is set; only a search view sits on the right.
		TitleStruct mTitleStruct = new TitleStruct();
		View mSearchView = TitleBarViewFactory.createSearchView(getContext());
		mTitleStruct.setRightView(mSearchView);
		return mTitleStruct;
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {
		super.onPageFinishInflate();
		// Tag "zuoshi" selects 5006 and "chengzhi" selects 5007; any other tag keeps the current
		// frameId.
		if (getTag() instanceof String) {
			if ("zuoshi".equals((String) getTag())) {
				frameId = 5006;
			}
			if ("chengzhi".equals((String) getTag())) {
				frameId = 5007;
			}
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only value type 40 carries a frame id; other parameters are ignored.
		if (param.getValueType() == 40) {
			frameId = (Integer) param.getValue();
		}
	}

}
