/*
 * Shows six quote fields for one stock in a row of text columns and keeps them in step with the
 * page lifecycle. parseRuntimeParam stores the stock, request sends its code through
 * MiddlewareProxy, and receive reads one row per field code from the returned DataTable and posts
 * a StockBottomUpdateRunnable carrying the values and colors to the UI thread. The state field
 * lets clear() blank the columns at once while showing, or put the blanking off until the next
 * onForeground while in the background.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.StockBottomUpdateRunnable;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockBottom extends RelativeLayout implements PageComponent, DataReceiver {
	
	/**
	 * Field codes read from each DataTable; entry i is shown in the view columnIds[i], so both
	 * arrays must keep the same length and order.
	 */
	private static final int[] fieldCodes = new int[] {
		8,
		9,
		7,
		13,
		34312,
		34311
	};
	
	private final int[] columnIds = new int[] {
			R.id.col_0, R.id.col_1, R.id.col_2, 
			R.id.col_3, R.id.col_4, R.id.col_5,
	
	};
	
	private StockInfo stockInfo;
	//1:正在显示，2：退出，3：后台
	private int state;
	
	public StockBottom(Context context) {
		super(context);
	}

	public StockBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Writes the "--" placeholder with color code -1 into all six columns, one single-element row
	 * per column.
	 */
	private void resetColumns() {
		setColumnValues(new String[][]{{"--"}, {"--"}, {"--"}, {"--"},{"--"},{"--"}},
			                    new int[][]{{ -1},{ -1},{ -1},{ -1},{ -1},{ -1}});
	}
	
	/**
	 * Only the first element of each row is displayed; a missing view or empty row leaves that
	 * column unchanged, and a missing color row keeps the old text color.
	 */
	private void setColumnValues(final String[][] values, final int[][] colors) {
		final int size = values.length;
		for(int i=0; i<size; i++) {
			TextView textView = (TextView)findViewById(columnIds[i]);
			if(textView != null && values[i] != null && values[i].length > 0) {
				textView.setText(values[i][0]);
				if(colors != null && colors.length > i && colors[i] != null && colors[i].length > 0) {
					textView.setTextColor(StringUtils.getTransformedColor(colors[i][0], getContext()));
				}
			}
		}
	}
	
	/**
	 * Static entry so code outside the class, given this view, can apply new column values.
	 */
	public static void updateColumns(final StockBottom bottom, final String[][] values, final int[][] colors) {
		bottom.setColumnValues(values, colors);
	}
	
	// ========== Component Implement ==========
	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onActivity() {
		clear();
	}

	@Override
	public void request() {
		if(stockInfo != null) {
			String stockcode = stockInfo.stockCode;
			if(stockcode != null && !"".equals(stockcode)) {
				StringBuffer buffer = new StringBuffer();
				// Request text is CRLF-prefixed key=value pairs, e.g. stock code 600000 gives
				// "\r\nstockcode=600000".
				buffer.append("\r\nstockcode=").append(stockcode);
				MiddlewareProxy.sendCommand(2205, 1269, getInstanceid(), buffer.toString());
			}
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if(param != null) {
			Object obj = param.getValue();
			if(obj instanceof StockInfo) {
				stockInfo = (StockInfo)obj;
			}
		}
	}

	@Override
	public void onForeground() {
		if(state == 2){
			resetColumns();
		}
		state = 1;
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void onBackground() {
		state = 3;
	}

	@Override
	public void onRemove() {
		InstanceRegistry.removeInstance(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * State 1 (showing) blanks now; state 3 (background) becomes 2 so onForeground blanks later;
	 * state 0 does nothing.
	 */
	public void clear() {
		if(state == 1) {
			resetColumns();
		}else if(state == 3) {
			state = 2;
		}
	}

	public int OnNotifyProcess(String text) {
		return 0;
	}
	
	// ========== DataReceiver ==========
	@Override
	public void receive(final QuoteBase data) {
		if(data instanceof DataTable) {
			DataTable table = (DataTable)data;
			final int fieldSize = fieldCodes.length;
			final String[][] values = new String[fieldSize][];
			final int[][] colors = new int[fieldSize][];
			for(int i=0; i<fieldSize; i++) {
				values[i] = table.getStringRow(fieldCodes[i]);
				colors[i] = table.getIntRow(fieldCodes[i]);
			}
			post(new StockBottomUpdateRunnable(this, values, colors));
			Logger.log(2205, 1261, data.getUnit(), 10, "COMPONENT_SHOW_ENTILY");
		}
	}
	
	/**
	 * Falls back to 0 when the registry throws RequestException.
	 */
	private int getInstanceid() {
		int instanceID = 0;
		try {
			instanceID = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceID;
	}

}
