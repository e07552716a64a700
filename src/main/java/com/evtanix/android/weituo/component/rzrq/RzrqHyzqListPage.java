/*
 * Lists extension contracts one by one under frame 2694 and page 20039, loading rows in windows
 * around the visible part of the list. A tap copies that row's fields into an RzrqHyzqItemInfo and
 * sends it as a runtime parameter in a message to 2692.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.optimize.ListModelBase;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RzrqHyzqItemInfo;

/**
 * class RzrqHyzqListPage
 *
 * 合约展期（单笔）- 列表页
 */
public class RzrqHyzqListPage extends WeituoDrwtQueryComponentBase implements WeituoDrwtQueryComponentBase.OnListItemClickListener {
	public static final int FRAME_ID = 2694;
	public static final int PAGE_ID = 20039;

	public RzrqHyzqListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets the ids right away. The single-argument one relies on
		// onPageFinishInflate to do so.
		initFrameAndPage();
	}

	public RzrqHyzqListPage(Context context) {
		super(context);
	}
	
	/**************************  内部函数  *****************************/
	// 修改frameid页面id和设置监听
	private void initFrameAndPage() {
		DRWT_FRAME_ID = FRAME_ID;
		DRWT_PAGE_ID = PAGE_ID;
		this.setOnComponentListItemClickListener(this);
	}
	
	/**************************  框架函数  *****************************/
	// 可见区域超出已加载的数据范围时，重新请求数据
	@Override
	protected void refreshVisibleRange() {
		if (model != null) {
			super.refreshVisibleRange();
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			int start = model.startIndex;
			// Asks again when the first visible row lies before the loaded window or the last one
			// lies past it. For example, start 20 and rowCount 60 cover rows 20 to 79, so a last
			// visible row of 80 triggers a request.
			if (first < start || ((last >= (start + model.rowCount)) && model.rowCount > 0)) {
				mBusy = true;
				MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), 
						getRequestText());
			}
		}
	}
	
	protected String getRequestText() {
		int beginIndex = 0;
		int reqSize = 100;
		if (model != null && model.rowCount > 0) {
			int firstIndex = listview.getFirstVisiblePosition();
			int lastIndex = listview.getLastVisiblePosition();
			// The window begins 20 rows above the first visible row, and its size is the visible
			// span plus 40, capped at 100. For example, visible rows 50 to 59 give begin 30 and
			// size 49. With no loaded rows the request is begin 0, size 100.
			beginIndex = Math.max(firstIndex - 20, 0);
			reqSize = Math.min(lastIndex - firstIndex + 40, 100);
		}
		return RequestBuilder.of(new int[] { 36694,
				36695 },
				new String[] { String.valueOf(beginIndex), String.valueOf(reqSize) }).build();
	}

	@Override
	public void onItemClick(ListModelBase model, int position) {
		RzrqHyzqItemInfo item = new RzrqHyzqItemInfo();
		item.contractNo = model.getValue(position, RzrqHyzqApplyPL.ID_FZHYBH);
		item.stockCode = model.getValue(position, RzrqHyzqApplyPL.ID_STOCK_CODE);
		item.stockName = model.getValue(position, RzrqHyzqApplyPL.ID_STOCK_NAME);
		item.amount = model.getValue(position, 3662);
		item.balance = model.getValue(position, 3663);
		item.marketType = model.getValue(position, 1009);
		item.applyDate = model.getValue(position, RzrqHyzqApplyPL.ID_FZFSRQ);
		item.endDate = model.getValue(position, RzrqHyzqApplyPL.ID_FZJZRQ);
		item.type = model.getValue(position, RzrqHyzqApplyPL.ID_FZ_TYPE);
		RuntimeParam param = new RuntimeParam(0, item);
		// The item travels as the message's runtime parameter, so the receiving page gets all the
		// copied fields at once.
		RequestMessage reqMsg = new RequestMessage(0, 2692);
		reqMsg.setRuntimeParam(param);
		MiddlewareProxy.sendMessage(reqMsg);
	}

	@Override
	public void onPageFinishInflate() {
		super.onPageFinishInflate();
		initFrameAndPage();
	}
}
