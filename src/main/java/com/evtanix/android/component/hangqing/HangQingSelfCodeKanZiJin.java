/*
 * A column-draggable table that loads a fixed set of fifteen columns (columnIds7) for the current
 * quote page, but only when the user is logged in. getBaseDataCollect reads the current page id
 * into stockListId and picks tableType from it. It also makes sure a default sort entry (sort id
 * 34370) exists under frameSortKey, then builds the data collect. defaultRequest resets the
 * horizontal scroll and, if the current screen id still equals stockListId, replaces that sort
 * entry with an unsorted one and sends the request directly.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 行情自选股看资金表格
 * 
 */
public class HangQingSelfCodeKanZiJin extends ColumnDragableTable implements
		DataReceiver {
	/**
	 * The same array goes both to AhTableDataCollect and to sendCommand, so both request paths ask
	 * for the same columns. 34393 is also its fourteenth entry.
	 */
	protected static final int[] columnIds7 = { 55, 10, 34370, 34313, 34371,
			34372, 34376, 34377, 34311, 34304, 34305, 34306, 34307, 34393, 4 };
	private static int frameSortKey = 4095;
	/**
	 * Newline-separated key=value lines that match the SortSetting built in initSortData: sort
	 * order 0, sort id 34370, market 9.
	 */
	private static String defaultSortParams = "sortorder=0\nsortid=34370\nmarketId=9";
	/**
	 * Same shape as defaultSortParams but with sort id -1; requestSortedData stores it under the
	 * same frameSortKey.
	 */
	private static String noSortParams = "sortorder=0\nsortid=-1\nmarketId=9";
	protected String[] tableNames = null;
	/**
	 * Starts at 2794, and refreshRequestType replaces it with the current page id;
	 * requestSortedData compares the screen id against this value.
	 */
	private int stockListId = 2794;
	private int funcId = 1278;
	private int tableType = 1;

	public HangQingSelfCodeKanZiJin(Context context) {
		super(context);
	}

	public HangQingSelfCodeKanZiJin(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor loads the column titles and extends columnIds, so a table built
		// with the Context-only constructor keeps tableNames null.
		tableNames = context.getResources().getStringArray(
				R.array.gegu_dde_landscape_tablenames);
		columnIds.add(34393);
	}

	/**
	 * initSortData:判断排序数据是否存在，如果不存在则添加默认的排序数据.
	 */
	private void initSortData() {
		// Adds the default only when no entry exists. After defaultRequest has stored the unsorted
		// setting, a later call leaves that setting in place.
		SortSetting data = getSortStateData(frameSortKey);
		if (data == null) {
			data = new SortSetting(0, 34370, null,
					defaultSortParams, 9);
			addFrameSortData(frameSortKey, data);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public View getFooterView() {
		return null;
	}


	@Override
	public void request() {
		// When not logged in, the whole refresh is skipped; the container shows its login panel
		// instead of this table.
		if (!MiddlewareProxy.isNotLoggedIn()) {
			super.request();
		}
	}

	@Override
	public String getExtrRequestStr(boolean syncRequest) {
		return null;
	}

	/**
	 * @desc 获取请求排序数据
	 */
	private void requestSortedData() {
		// If the user has already left this page, nothing is stored or sent.
		if (MiddlewareProxy.getCurrentScreenId() == stockListId) {
			SortSetting sortData = new SortSetting(
					0, -1, null, noSortParams,
					9);
			addFrameSortData(frameSortKey, sortData);
			String extrStr = getRequestText(false);
			MiddlewareProxy.sendCommand(stockListId, funcId, getInstanceId(),
					extrStr, true, false, columnIds7, null,
					1);
		}
	}

	@Override
	public void defaultRequest() {
		setListViewXRestore();
		requestSortedData();
	}

	@Override
	public AhTableDataCollect getBaseDataCollect() {
		setNeedHeaderrestoreButton(true);// 添加行情的恢复按钮
		// Must run before the collect is built so stockListId and tableType reflect the page being
		// shown. Page 2794 gives type 1 and 2796 gives type 3.
		refreshRequestType();
		initSortData();
		return new AhTableDataCollect(frameSortKey,
				funcId, stockListId, tableType, columnIds7, tableNames,
				defaultSortParams);
	}

	private void refreshRequestType() {
		AppInfo appInfo = MiddlewareProxy.getActivityHost();
		if (appInfo != null && appInfo.getPageInfo() != null) {
			this.stockListId = appInfo.getPageInfo().getPageId();
			// Any other page id still replaces stockListId but keeps the previous tableType.
			if (stockListId == 2794) {
				tableType = 1;
			} else if (stockListId == 2796) {
				tableType = 3;
			}
		}
	}

}
