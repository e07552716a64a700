/*
 * Five-level order book panel: while visible it sends request 1269 for the current stock, and from
 * each reply it fills the inherited text and color grids used with the ten captions as labels.
 * Each caption owns two consecutive grid rows, and the first row of each pair is what
 * getCurrentSelectValueString reports. The inherited state field defers clearing: clear() resets
 * the rows at once in state 1, but in state 3 it only marks state 2, and onForeground then resets
 * them before returning to state 1.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 买卖五档盘口
 * 
 */
public class StockWDMM extends StockBaseMMPriceView {

	/**
	 * Twenty row keys in caption order: entries 2i and 2i+1 are read into rows 2i and 2i+1 for
	 * captions[i].
	 */
	private static final int[] frameIds = { 156, 157, 152, 153, 34, 35, 32,
			33, 30, 31, 24, 25, 26, 27, 28, 29, 150, 151, 154, 155, };
	protected String[] captions = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2",
			"买3", "买4", "买5" };

	public StockWDMM(Context context, AttributeSet set) {
		super(context, set);
		labels = captions;
	}

	public StockWDMM(Context context) {
		super(context);
		labels = captions;
	}

	@Override
	public void handleBuyEvent() {
		super.handleBuyEvent();
	}

	@Override
	public void handleSellEvent() {
		super.handleSellEvent();
	}
	
	@Override
	public boolean handleLongClickEvent() {
		return super.handleLongClickEvent();
	}
	
	@Override
    public String getCurrentSelectValueString() {
		
		// A selected caption i maps to row 2i; for example index 4 (卖1) reads textValues[8].
		// Returns null with no data, no selection or an empty row.
		if(textValues != null && textValues.length > 0 && currentIndex >= 0 && currentIndex * 2 < textValues.length){
			String[] values = textValues[currentIndex * 2];
			if(values != null && values.length > 0){
				 return values[0];
			}
		}
		return null;
	}
	
	private void showFlashPopup() {
		// Fills all twenty rows with "--" and color -1 and clears the selection, so placeholders
		// show until the next reply.
		textValues = new String[captions.length * 2][1];
		textColors = new int[captions.length * 2][1];

		for (int i = 0; i < captions.length * 2; i++) {
			textValues[i][0] = "--";
			textColors[i][0] = -1;
		}
		currentIndex = -1;
		postInvalidate();

	}

	private int getFrameId() {
		// 2205 is used when no host or current page is available; request and removal each resolve
		// it when called, so they must run under the same page to address the same command.
		int fId = 2205;
		if (RequestDispatcher.getActivityHost() != null
				&& RequestDispatcher.getActivityHost().getCurrentPage() != null) {
			fId = RequestDispatcher.getActivityHost().getCurrentPage().getPageFrameId();
		}
		return fId;
	}

	@Override
	public void onForeground() {
		super.onForeground();
		if (state == 2) {
			showFlashPopup();
		}
		state = 1;
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.curve_bg));
		scheduleFlashPopup();
	}

	@Override
	public void clear() {
		removeRequestStruct();
		if (state == 1) {
			showFlashPopup();
		} else if (state == 3) {
			state = 2;
		}
	}

	@Override
	public void receive(QuoteBase qb) {
		if (qb instanceof DataTable) {
			DataTable dt = (DataTable) qb;

			int size = frameIds.length;
			if (textValues != null) {
				textValues = null;
			}
			if (textColors != null) {
				textColors = null;
			}
			textValues = new String[size][];
			textColors = new int[size][];
			for (int i = 0; i < size; i++) {
				textValues[i] = (dt.getStringRow(frameIds[i]));
				textColors[i] = (dt.getIntRow(frameIds[i]));
			}
			postInvalidate();
		}
	}

	@Override
	public void request() {
		if (getVisibility() == View.VISIBLE) {
			if (stockInfo != null) {
				String stockCode = stockInfo.stockCode;
				if (stockCode != null && !"".equals(stockCode)) {
					String parameter = "\r\nstockcode=" + stockCode;
					if (stockInfo.hasMarketCode()) {
						parameter += "\r\nmarketcode=" + stockInfo.marketCode;
					}
					RequestDispatcher.sendCommand(getFrameId(), 1269,
							getInstanceid(), parameter);

				}
			}
		}
	}

	public void requestOnClickToVisible() {
		if (getVisibility() == View.VISIBLE) {
			if (stockInfo != null) {
				String stockCode = stockInfo.stockCode;
				if (stockCode != null && !"".equals(stockCode)) {
					String parameter = "\r\nstockcode=" + stockCode;
					if (stockInfo.hasMarketCode()) {
						parameter += "\r\nmarketcode=" + stockInfo.marketCode;
					}
					// Sends the request immediately and also registers it as a real-time command
					// under the same frame, command and instance id that removeRequestStruct later
					// removes.
					RequestDispatcher.sendCommandNow(getFrameId(), 1269, getInstanceid(),parameter);
					RequestDispatcher.addRealtimeCommand(getFrameId(), 1269, getInstanceid(),parameter);
				}
			}
		}
	}

	@Override
	public void removeRequestStruct() {
		RequestDispatcher.removeCommand(getFrameId(), 1269, getInstanceid());
	}

	@Override
	public int getPageType() {
		return 1;
	}

}
