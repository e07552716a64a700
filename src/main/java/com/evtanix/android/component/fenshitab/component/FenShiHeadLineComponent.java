/*
 * Requests quote data for the current stock and shows it in a FenShiHeadLineView. The page type
 * comes from an XML attribute, but certain markets override it in parseRuntimeParam. request sends
 * the stock and market code to a page id chosen by the page type, and registers this component in
 * InstanceRegistry to get the instance id. receive loads the returned DataTable into
 * StockChartColumns and only on valid data refreshes the view and posts a task that sets the
 * navigation bar title. onRemove unregisters the component again.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.curve.view.CurveColorView;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.HeadLineStockNameTask;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockChartColumns;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 负责分时图下面数据的展示
 */
public class FenShiHeadLineComponent extends LinearLayout implements PageComponent, DataReceiver {
	public static final String TAG = "FenShiHeadLineComponent";
	private CurveColorView curveTextView;
	private FenShiHeadLineView headLineView;

	/**
	 * Read from the layout attribute; parseRuntimeParam restores pageType to it unless the market
	 * code is "217". It stays 0 when the attribute is absent.
	 */
	private int defaultPageType;
	private StockInfo stockInfo;
	private int pageType;
	/**
	 * Taken from row 148 of received tables only while pageType is 6.
	 */
	private String qiquanType;
	/**
	 * Most recent title-update task posted by postTextUpdate.
	 */
	private Runnable pendingTask;
	
	public FenShiHeadLineComponent(Context context)	{
		super(context);
	}
	
	public FenShiHeadLineComponent(Context context, AttributeSet attrs){
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	/**
	 * Searches the whole window's view tree by id; returns null when there is no such view or it
	 * is another type.
	 */
	private AnimationLabelNaviBar findNaviBar() {
		View root = getRootView();
		if (root != null) {
			View navibar = root.findViewById(R.id.navi_bar);
			if (navibar instanceof AnimationLabelNaviBar) {
				return (AnimationLabelNaviBar)navibar;
			}
		}
		return null;
	}
	
	/**
	 * Uses the first cell of row 55. If that is empty, "--" or "null", it falls back to the table
	 * title's text before the first '-'; a title "ABC-XYZ" gives "ABC". Any result that still
	 * looks like a placeholder becomes null.
	 */
	private String parseStockCode(DataTable dataTable) {
		String stockCode = null;
		if (null != dataTable) {
			String[] stockCodes = dataTable.getStringRow(55);
			if(null != stockCodes && stockCodes.length > 0)
				stockCode = stockCodes[0];
			
			if (TextUtils.isEmpty(stockCode) || "--".equals(stockCode) || "null".equals(stockCode)) {
			   //获取不到有效的stockcode时,用stockname作为标题
				String stockName = dataTable.getTitle();
				if (!TextUtils.isEmpty(stockName)) {
    				int index = stockName.indexOf("-");
    				if (index != -1) {
    					stockCode = stockName.substring(0, index);
    				}
				}
			}
			
			if (TextUtils.isEmpty(stockCode) || "--".equals(stockCode) || "null".equals(stockCode)) {
				stockCode = null;
			}
		}
		
		return stockCode;
	}
	
	/**
	 * Only the two-argument constructor calls this; hasValue guards the read, so the default of 1
	 * passed to getInteger never applies.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.PanKouHangQing);
		if (typedArray.hasValue(0)) {
			defaultPageType = pageType = typedArray.getInteger(0, 1);
		}
		typedArray.recycle();
	}
	
	private void postTextUpdate(String stockCode) {
	   // An empty or null code posts nothing, so the title keeps its previous text.
	   if (!TextUtils.isEmpty(stockCode)) {
         pendingTask = new HeadLineStockNameTask(this, stockCode);
         post(pendingTask);
	   }
	}
	
	private TextView getAnimationNaviBarStockNameTextView() {
	    View root = getRootView();
	    if (root != null) {
	      	View navibar = root.findViewById(R.id.navi_bar);
	      	if (navibar instanceof AnimationLabelNaviBar) {
	      		View animTextView = ((AnimationLabelNaviBar)navibar).findViewById(R.id.navi_title);
	      		if (animTextView instanceof TextView) {
	      			return (TextView)animTextView;
	      		}
	      	}
	    }
	    return null;
	}
	
	/**
	 * Registers this component on every call and returns the id; a RequestException is printed and
	 * -1 is returned.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	/**
	 * Types 1 and 2 share a page id; any type without a case, such as 0 or 5, yields -1.
	 */
	private int getRequestPageId() {
		int pageId = -1;
		switch (pageType) {
		case 1:
		case 2:
			pageId = 1269;
			break;
		case 3:
			pageId = 1248;
			break;
		case 4:
			pageId = 1253;
			break;
		case 6:
			pageId = 4003;
			break;
		case 7:
			pageId = 1402;
			break;
		case 8:
			pageId = 1236;
			break;
		}
		return pageId;
	}
	
	public int OnNotifyProcess(String data) {
		return 0;
	}
	
	public CurveColorView getCurveTextView() {
		return curveTextView;
	}
	
	public String getQiquanType() {
		return qiquanType;
	}
	
	public String getWeiXinData() {
		if (headLineView != null) {
			return headLineView.getWeiXinData();
		}
		return null;
	}
	
	public String[] getZhangDieData() {
		if (headLineView != null) {
			return headLineView.getZhangDieData();
			
		}
		return null;
	}
	
	public void gotoStockDiary() {
		// Runs only when logged in and a stock is set. The diary URL template is filled with the
		// stock code and name, then sent as parameter 19 of a new request message.
		if (!MiddlewareProxy.isNotLoggedIn() && stockInfo != null) {
			RequestMessage request = new RequestMessage(1, 2804);
			String url = getResources().getString(R.string.stock_diary_content_url);
			url = String.format(url, stockInfo.stockCode, stockInfo.stockName);
			request.addParam(new RequestParam2(19, url));
			MiddlewareProxy.sendMessage(request);
		}
	}
	
	public boolean isQiquanType() {
		return pageType == 6;
	}
	
	@Override
	public void lock() {}
	
	@Override
	public void onActivity() {
		headLineView.clearData();
	}
	
	@Override
	public void onBackground() {}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headLineView = (FenShiHeadLineView)findViewById(R.id.fenshi_headline_view);
		StockChartColumns columns = new StockChartColumns(stockInfo, pageType);
		headLineView.setFenShiHeadLineData(columns);
		curveTextView = (CurveColorView)findViewById(R.id.fenshi_text_view);
	}
	
	@Override
	public void onForeground() {}
	
	@Override
	public void onPageFinishInflate() {}
	
	@Override
	public void onRemove() {
		InstanceRegistry.unregister(this);
	}
	
	@Override
	public void parseRuntimeParam(RuntimeParam runtimeParam) {
		if (runtimeParam != null) {
			Object obj = runtimeParam.getValue();
			if(obj instanceof StockInfo) {
				stockInfo = (StockInfo) obj;
				if (stockInfo != null && stockInfo.hasMarketCode() && stockInfo.marketCode.equals("217")) {
					pageType = 8;
				} else {
					pageType = defaultPageType;
				}
			}
		}
	}
	
	@Override
	public void receive(QuoteBase quoteBase) {
		// Non-DataTable input is ignored. qiquanType is updated even when validation fails, but
		// the view and title change only if loadData returns true.
		if (quoteBase instanceof DataTable) {
			DataTable dataTable = (DataTable) quoteBase;
			// 装载数据的同时也对数据进行合法性校验
			StockChartColumns columns = new StockChartColumns(stockInfo, pageType);
			boolean validData = columns.loadData(dataTable);
			if (pageType == 6) {
				String[] rowKey = dataTable.getStringRow(148);
				if (rowKey != null && rowKey.length > 0) {
					qiquanType = rowKey[0];
				}
			}
			if (validData) {
				postTextUpdate(parseStockCode(dataTable));
				headLineView.setFenShiHeadLineData(columns);
			}
		}
	}
	
	@Override
	public void request() {
		if(stockInfo != null) {
			String stockcode = stockInfo.stockCode;
			if(stockcode != null && !"".equals(stockcode)) {
				// Example: code "123456" with market code "17" gives
				// "\r\nstockcode=123456\r\nmarketcode=17"; without a market code only the first
				// pair is sent.
				String params = "\r\nstockcode=" + stockcode;
				if (stockInfo.hasMarketCode()) {
					params += "\r\nmarketcode=" + stockInfo.marketCode;
				}
				MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), getRequestPageId(), getInstanceId(), params);
			}
		}
	}
	
	/**
	 * Unlike request, this sends only the stock code, through MiddlewareProxy.request.
	 */
	public void requestNow() {
		if (stockInfo != null) {
			String stockcode = stockInfo.stockCode;
			if (stockcode != null && !"".equals(stockcode)) {
				String param = "\r\nstockcode=" + stockcode;
				MiddlewareProxy.request(MiddlewareProxy.getCurrentScreenId(),
					getRequestPageId(), getInstanceId(), param);
			}
		}
	}
	
	public void setCurveTextView(CurveColorView colorView) {
		this.curveTextView = colorView;
	}
	
	@Override
	public void unlock() {}


	/** The name label of the title bar (HeadLineStockNameTask fills it). */
	public static TextView getStockNameTextView(FenShiHeadLineComponent component) {
		return component.getAnimationNaviBarStockNameTextView();
	}

	/**
	 * Exposes the private navigation bar lookup to classes outside this one.
	 */
	public static AnimationLabelNaviBar findNaviBar(FenShiHeadLineComponent component) {
		return component.findNaviBar();
	}
}
