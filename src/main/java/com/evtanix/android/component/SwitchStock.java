/*
 * Bar that steps through the stock list held in the page state: tapping the right or left area
 * moves to the next or previous stock, wrapping at either end, and shows its name. leftStock holds
 * the codes and rightStock the names at the same positions. The listener decides whether a step
 * happens: index and the shown name change only when it returns true. parseRuntimeParam, given a
 * StockInfo, installs a default StockSwitcher if none is set and reloads the list.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.OnStockChangeListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.StockSwitcher;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StringCollector;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 用于切换股票的Layout
 * 
 */
public class SwitchStock extends LinearLayout implements View.OnClickListener,PageComponent {

	private ImageView leftButton;// 左按钮
	private ImageView rightButton;// 右按钮
	private LinearLayout leftWare;
	private LinearLayout rightWare;
	private TextView stockNameView;// 股票名称
	private StringCollector leftStock;// 股票列表
	private StringCollector rightStock;// 股票列表
	private StockList stockList; // the list the page was given, with its markets
	private int index; // 当前股票在列表中的位置
	/**
	 * Candidate position for a step; copied into index only when the listener accepts it.
	 */
	private int tempIndex;
	private OnStockChangeListener listener;

	public SwitchStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchStock(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View ruleView = findViewById(R.id.curve_stockName);
		if (ruleView != null) {
			stockNameView = (TextView) ruleView;
			stockNameView.requestFocus();
		}
		leftButton = ((ImageView) findViewById(R.id.al_leftbutton));
		rightButton = ((ImageView) findViewById(R.id.al_rightbutton));
		leftWare = (LinearLayout) findViewById(R.id.left_ware);
		rightWare = (LinearLayout) findViewById(R.id.right_ware);
		// Click handling is attached only when both tap areas exist in the layout.
		if (null != leftWare && null != rightWare) {
			leftWare.requestFocus();
			rightWare.requestFocus();
			leftWare.setOnClickListener(this);
			rightWare.setOnClickListener(this);
		}
	}

	/**
	 * 设置股票切换使能状态
	 */
	private void updateArrows() {
		if (null == leftButton || null == rightButton) {
			return;
		}
		// Arrows are hidden when there are zero or one stocks.
		if (!hasMultipleStocks()) {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换股票
	 */
	private boolean switchTo(int position) {
		// Passes the name first and the code second, both from the same position.
		return listener.onStockChange(rightStock.get(position), leftStock.get(position));
	}

	/**
	 * 判断传入的股票是否多于一个
	 * 
	 * @return <code>true</code>大于一个；否则小于等于1，即是单支股票或没有股票
	 */
	private boolean hasMultipleStocks() {
		return leftStock != null ? leftStock.size() > 1 : false;
	}

	@Override
	public void onClick(View v) {
		// With zero or one stock, taps do nothing.
		if (leftStock == null || leftStock.size() <= 1) {
			return;
		}
		// The page's own list again, as pages opened since replaced it: the stepped-to page reads it and its market.
		RequestDispatcher.dispatchPageState(stockList);
		if (v.getId() == R.id.right_ware) {
			// Right steps forward and wraps: with three stocks, index 2 goes to 0.
			if (index >= rightStock.size() - 1) {
				tempIndex = 0;
			} else {
				tempIndex = index + 1;
			}
			if (switchTo(tempIndex)) {
				index = tempIndex;
				refreshName();
			}

		} else if (v.getId() == R.id.left_ware) {
			// Left steps back and wraps: index 0 goes to the last position.
			if (index <= 0) {
				tempIndex = rightStock.size() - 1;
			} else {
				tempIndex = index - 1;
			}
			if (switchTo(tempIndex)) {
				index = tempIndex;
				refreshName();
			}

		}
	}

	public int OnNotifyProcess(String jsonData) {
		return 0;
	}

	/**
	 * 刷新股票名称view
	 */
	private void refreshName() {
		stockNameView.setText(rightStock.get(index));
	}

	/**
	 * 初始化股票列表信息及当前股票在列表中的位置；列表未初始化时从RequestDispatcher中取得。
	 * 
	 * @param stockInfo
	 *            当前查看的股票
	 */
	public void initStockListInfo(StockInfo stockInfo) {
		// The list is loaded from the page state on each stock the page is given (a page opened again
		// comes from another list). With no page state, leftStock stays null and the arrows are hidden.
		leftStock = null;
		// The list is also kept in stockList so onClick can dispatch it again.
		StockList s = stockList = RequestDispatcher.getPageState();
		if (s != null) {
			initStockListInfo(s.getStockCodes(), s.getStockNames());
		}
		updateArrows();
		if (stockInfo != null && stockInfo.stockCode != null&& stockInfo.stockCode.length() > 0) {
			// index is only looked up when there are several stocks; otherwise it keeps its
			// earlier value, which no step reads since taps are ignored then.
			if (hasMultipleStocks()) {
				index = leftStock.indexOf(stockInfo.stockCode);
			}
			stockNameView.setText(stockInfo.stockName);
		}
	}

	/**
	 * 初始化股票列表信息
	 * 
	 * @param stockCodes
	 *            股票代码列表
	 * @param stockName
	 *            股票名称列表
	 */
	public void initStockListInfo(StringCollector stockCodes,
			StringCollector stockName) {
		// If either collector is null both become empty, so a half-given list counts as no list.
		if (stockCodes == null || stockName == null) {
			stockCodes = new StringCollector();
			stockName = new StringCollector();
		}
		leftStock = stockCodes;
		rightStock = stockName;
	}

	public void setOnStockChangeListener(OnStockChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam poJoParam) {
		// Only a StockInfo value is handled; anything else leaves the list and listener unchanged.
		if (poJoParam != null && poJoParam.getValue() instanceof StockInfo) {
			if (listener == null) {
				listener = new StockSwitcher();
			}
			initStockListInfo((StockInfo) poJoParam.getValue());
		}
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		// Reapplies the background and name colors from resources on each return to the
		// foreground; the other lifecycle hooks here do nothing.
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
		stockNameView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
	}
	
	@Override
	public void onActivity() {
	}

}
