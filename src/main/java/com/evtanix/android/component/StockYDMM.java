/*
 * Two-line quote panel using the sell and buy labels over the same twenty-row reply the five-level
 * views read; its own accessors read only rows 8 (卖1) and 10 (买1). It sends request 1269 while
 * visible, refills the inherited grids on each reply, and attaches a long-click listener after
 * inflation. clear() and onForeground share the inherited state field to defer a reset: state 3
 * becomes 2 on clear, and onForeground resets the rows in state 2, then sets state 1 and recolors
 * the surrounding borders.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.optimize.StockYDMMLongClickListener;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 买卖价盘口
 * 
 */
public class StockYDMM extends StockBaseMMPriceView {

	private static final int[] frameIds = { 156, 157, 152, 153, 34, 35, 32,
			33, 30, 31, 24, 25, 26, 27, 28, 29, 150, 151, 154, 155, };
	protected static String[] titles = { "卖价", "买价" };
	public static final String defalutValue = "--";

	public StockYDMM(Context context, AttributeSet set) {
		super(context, set);
		labels = titles;
	}

	public StockYDMM(Context context) {
		super(context);
		labels = titles;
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
		
		// Maps the two labels onto the five-level rows: 0 to level 4 (row 8) and 1 to level 5 (row
		// 10); any other index yields null.
		int tempIndex = -1;
		if(currentIndex == 0){
			tempIndex = 4;
		}else if(currentIndex == 1){
			tempIndex = 5;
		}
		
		if(textValues != null && textValues.length > 0 && tempIndex >= 0 && tempIndex * 2 < textValues.length){
			String[] values = textValues[tempIndex * 2];
			if(values != null && values.length > 0){
				 return values[0];
			}
		}
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The listener is given this view so it can act on the current selection.
		this.setOnLongClickListener(new StockYDMMLongClickListener(this));
	}

	@Override
	public void onForeground() {
		super.onForeground();
		if (state == 2) {
			createTitlePaint();
		}
		state = 1;
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.us_mmyd_bg));
		showFlashPopup();
	}

	@Override
	public void notifyFlashOrderStatus(boolean status) {
		// Only a false status clears the selection; invalidate here must run on the UI thread.
		if (!status) {
			currentIndex = -1;
			invalidate();
		}
	}

	@Override
	public void clear() {
		removeRequestStruct();
		if (state == 1) {
			createTitlePaint();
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
			// Traced under the frame id current when the reply arrives.
			Logger.trace(getFrameId(), 1211, qb.getUnit(), 10,
					"COMPONENT_SHOW_ENTILY");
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

	@Override
	public void removeRequestStruct() {
		RequestDispatcher.removeCommand(getFrameId(), 1269, getInstanceid());
	}

	private int getFrameId() {
		// 2205 is used when no host or page exists; since request and removal each resolve it when
		// called, a page change between them targets a different command entry.
		int fId = 2205;
		if (RequestDispatcher.getActivityHost() != null
				&& RequestDispatcher.getActivityHost().getCurrentPage() != null) {
			fId = RequestDispatcher.getActivityHost().getCurrentPage().getPageFrameId();
		}
		return fId;
	}

	private void createTitlePaint() {
		// Resets the selection and fills every row with defalutValue, so getCurrenrPrice returns
		// null until the next reply.
		currentIndex = -1;
		int size = frameIds.length;
		textValues = new String[size][1];
		textColors = new int[size][1];
		for (int i = 0; i < size; i++) {
			textValues[i][0] = defalutValue;
			textColors[i][0] = -1;
		}
		postInvalidate();
	}

	/**
	 * 改变边框样式
	 */
	private void showFlashPopup() {
		// Colors the middle and bottom borders found under the parent and the left border found
		// under the grandparent; any view not found is skipped.
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			View mv = parent.findViewById(R.id.middle_border);
			if (mv != null) {
				mv.setBackgroundColor(ResourceUtils.getColor(getContext(),
						R.color.wd_divider));
			}
			View bv = parent.findViewById(R.id.bottom_border);
			if (bv != null) {
				bv.setBackgroundColor(ResourceUtils.getColor(getContext(),
						R.color.wd_divider));
			}
			parent = (ViewGroup) parent.getParent();
			if (parent != null) {
				View lv = parent.findViewById(R.id.left_border);
				if (lv != null) {
					lv.setBackgroundColor(ResourceUtils.getColor(getContext(),
							R.color.wd_divider));
				}
			}
		}
	}

	@Override
	public int getPageType() {
		return 3;
	}

	@Override
	public String getCurrenrPrice(boolean top) {
		// top reads row 8 (卖1), otherwise row 10 (买1); null when there is no data, the row is
		// empty or it still holds the placeholder.
		int rightIndex = -1;
		if (top) {
			rightIndex = 8;
		} else {
			rightIndex = 10;
		}
		if (textValues != null && textValues.length > rightIndex) {
			String[] values = textValues[rightIndex];
			if (values != null && values.length > 0
					&& !defalutValue.equals(values[0])) {
				return values[0];
			}
		}
		return null;
	}

}
