/*
 * Handles child clicks in the Hushen expandable list. It copies the names, codes and market ids
 * (fields 55, 4 and 34338) of every row in the clicked group into a StockList, selects the clicked
 * index and saves the list. It then sends a request packet for the clicked stock and saves that
 * stock's StockInfo.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenChildClickListener implements ExpandableListView.OnChildClickListener {

	final HushenPage page;
	public HushenChildClickListener(HushenPage page) {
		this.page = page;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ExpandItemHolder eih = page.groupData[groupPosition];
		String stockname = eih.getValue(childPosition, 55);
		String stockcode = eih.getValue(childPosition, 4);
		String stockid = eih.getValue(childPosition, 34338);
		// Any market id that isEmptyValue rejects becomes "", so the packet and the StockInfo both
		// get an empty string.
		if (ScreenUtil.isEmptyValue(stockid)) {
			stockid = "";
		}
		StockList stockList = new StockList();

		StringCollector str_stockListName = new StringCollector();
		StringCollector str_stockListCode = new StringCollector();
		StringCollector str_stockListId = new StringCollector();

		int eihSize = eih.rowCount;
		// All rows of the group are copied in order, so setSelectedIndex(childPosition) points at
		// the clicked row; for example, clicking child 2 of a 5-row group selects the third of 5
		// entries.
		for (int i = 0; i < eihSize; i += 1) {
			str_stockListName.add(eih.getValue(i, 55));
			str_stockListCode.add(eih.getValue(i, 4));
			str_stockListId.add(eih.getValue(i, 34338));
		}

		stockList.setSelectedIndex(childPosition);
		stockList.setNames(str_stockListName);
		stockList.setCodes(str_stockListCode);
		stockList.setMarketIds(str_stockListId);
		String tmpStockidForJYS = ScreenUtil.buildMarketString(str_stockListId);
		stockList.setMarketString(tmpStockidForJYS);

		RequestDispatcher.saveStockList(stockList);

		// The packet uses the page's notice id and the same normalized stockid as the StockInfo
		// built below.
		RequestPacket rp = new RequestPacket(1, page.mNoticeId, (byte) 1, stockid);

		StockInfo stockinfo = new StockInfo(stockname, stockcode, stockid);
		RequestParam2 rp2 = new RequestParam2(1, stockinfo);
		rp2.markFromList();
		rp.setParam(rp2);

		RequestDispatcher.executeRequest(rp);

		RequestDispatcher.saveStockInfo(stockinfo);

		// Returning true tells ExpandableListView that the click was handled.
		return true;
	}

}
