/*
 * Shows the account's holdings as a list. request asks the middleware for data under this view's
 * registered instance id. receive turns a returned DataTable into ChicangStockItem rows keyed by
 * the column codes and posts them in a ChicangDataUpdateRunnable. A returned NamedItem becomes
 * either a logout alert or a message alert that is shown only before the first data arrives.
 * fillRow sets each row view's text and colour per column, then shrinks oversized text to fit a
 * fraction of the screen width. Tapping a row either notifies the registered StockSelectListeners,
 * in transaction mode, or toggles the selected index.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.LogoutAlertRunnable;
import com.evtanix.optimize.ChicangAlertRunnable;
import com.evtanix.optimize.ChicangDataUpdateRunnable;
import com.evtanix.optimize.ChicangAlertConfirmListener;
import com.evtanix.optimize.ChicangAlertDismissListener;
import com.evtanix.optimize.StockSelectListener;
import com.evtanix.optimize.ChicangStockAdapter;
import com.evtanix.optimize.ChicangStockItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.TradeRequestWithId;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.CfqStatusParam;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.StringCollector;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeiTuoChicangStockList extends RelativeLayout implements
		PageComponent, OnItemClickListener, DataReceiver {

	/**
	 * Nine field codes, one per item column. fillRow writes only the first eight into
	 * result0..result7. The ninth, 2102, is stored in every item and is read by index in
	 * onItemClick.
	 */
	private static final int[] columnCodes = { 2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102 };

	private LinearLayout titleBar;
	private ListView stockListView;
	/**
	 * Created on the first add. It is null until then, and the remove and click paths check for
	 * that.
	 */
	private ArrayList<StockSelectListener> listeners;
	private TextView holdingView;
	private TextView costPriceView;
	private TextView marketValueView;
	private TextView profitLossView;
	/**
	 * Created once in initViews with no items and cleared by onRemove. After removal getModel
	 * returns null, so taps are ignored.
	 */
	private ChicangStockAdapter adapter;
	/**
	 * A value of -1 means no row is selected; outside transaction mode onItemClick toggles it.
	 */
	private int selectedIndex = -1;
	private Handler handler = new Handler();
	/**
	 * Read from the wenjiaosuo setting in initTheme, with 10000 as the default; only the value 0
	 * changes the holding header text.
	 */
	private int mode;
	/**
	 * Set after every quote, even when handling it threw. From then on, non-logout message alerts
	 * are no longer posted.
	 */
	private boolean receivedData;

	/**
	 * When true, a row tap notifies the listeners instead of toggling the selection, and message
	 * alerts are suppressed.
	 */
	private boolean inTransaction = false;
	private WindowManager windowManager = null;
	/**
	 * Filled once from the default display in initViews; fillRow derives its per-column width
	 * budget from widthPixels.
	 */
	private DisplayMetrics displayMetrics = null;

	public WeiTuoChicangStockList(Context context) {
		super(context);
	}

	public WeiTuoChicangStockList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoChicangStockList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 测量子View
	 * **/
	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// An exception thrown by the superclass measurement is printed and swallowed rather than
		// passed to the caller.
		try {
			super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
		} catch (Exception   e) {
			e.printStackTrace();
		}
	}

	/**
	 * 测量文本占用的宽度
	 * **/
	private float measureTextWidth(TextView textView, String text) {
		// Returns the width the view's current paint gives the text, plus left and right padding.
		// Null text counts as empty and a null view gives 0. Because it uses the paint, the result
		// reflects a text size set just before.
		float width = 0.0F;
		if (textView != null) {
			width = textView.getPaint().measureText(text == null ? "" : text);
			width += textView.getPaddingLeft() + textView.getPaddingRight();
		}
		return width;
	}

	/**
	 * 带股票参数请求页面 2607
	 * **/
	private void requestStockAction(int pageId, String stockName,
			String stockCode, String marketCode) {

		// Builds a TradeRequestWithId for pageId and wraps the stock name, code and market in an
		// ExtraParams that also stores pageId under KEY_PAGE. It attaches that bundle as parameter
		// type 21 and hands the request to the middleware.
		if (StringUtils.isSpecialTradeMode()) {
			RequestMessage request = new TradeRequestWithId(
					 1, 2607, pageId);
			ExtraParams extraParams = new ExtraParams(stockName,
					stockCode, marketCode);
			extraParams.setPageInfo(ExtraParams.KEY_PAGE, pageId);
			request.addParam(new RequestParam2(21,
							extraParams));
			MiddlewareProxy.executeRequest(request);
		} else {
			RequestMessage request = new TradeRequestWithId(
					 1, 2607, pageId);
			ExtraParams extraParams = new ExtraParams(stockName,
					stockCode, marketCode);
			extraParams.setPageInfo(ExtraParams.KEY_PAGE, pageId);
			request.addParam(new RequestParam2(21,
							extraParams));
			MiddlewareProxy.executeRequest(request);
		}
		return;
	}

	/**
	 * 填充列表行的各列
	 * **/
	private void fillRow(View view, ChicangStockItem item){
		// Reached through callFillRow. A null item, or having no column codes, leaves the view
		// untouched.
		int i = 0;
		if ((columnCodes == null) || (columnCodes.length <= 0) || (item == null))
			return;
		// The bound is length - 1, so with nine codes the loop covers indices 0..7 and the last
		// code has no result view.
		int j = -1 + columnCodes.length;

		while (i < j){
			int k = columnCodes[i];
			TextView textView = null;
			switch (i) {
			case 0:
				textView = (TextView) view.findViewById(R.id.result0);
				break;
			case 1:
				textView = (TextView) view.findViewById(R.id.result1);
				break;
			case 2:
				textView = (TextView) view.findViewById(R.id.result2);
				break;
			case 3:
				textView = (TextView) view.findViewById(R.id.result3);
				break;
			case 4:
				textView = (TextView) view.findViewById(R.id.result4);
				break;
			case 5:
				textView = (TextView) view.findViewById(R.id.result5);
				break;
			case 6:
				textView = (TextView) view.findViewById(R.id.result6);
				break;
			case 7:
				textView = (TextView) view.findViewById(R.id.result7);
				break;

			}

            String text = item.getText(k);
            // Missing text becomes empty, so a reused row view does not keep the previous row's
            // value.
            if(text==null){
                text = "";
            }
            int color = item.getColor(k);

			if (textView != null) {
				textView.setText(text);
				// Converts the item's stored colour value into a displayable text colour.
				textView.setTextColor(StringUtils.getTextColor(color, getContext()));
			}
			i+=1;
		}

		// Each of result1..result7 may use at most one 4.2th of the screen width; on a
		// 1080-pixel-wide display that is 1080 / 4.2 ≈ 257.1 pixels. result0 is never shrunk.
		float f = 0.0F;
		if (displayMetrics != null)
			f = (1.0F * displayMetrics.widthPixels / 4.2F);

		TextView tv1 = (TextView) view.findViewById(R.id.result1);
		String tv1Text = item.getText(columnCodes[1]);

		TextView tv2 = (TextView) view.findViewById(R.id.result2);
		String tv2Text = item.getText(columnCodes[2]);

		TextView tv3 = (TextView) view.findViewById(R.id.result3);
		String tv3Text = item.getText(columnCodes[3]);

		TextView tv4 = (TextView) view.findViewById(R.id.result4);
		String tv4Text = item.getText(columnCodes[4]);

		TextView tv5 = (TextView) view.findViewById(R.id.result5);
		String tv5Text = item.getText(columnCodes[5]);

		TextView tv6 = (TextView) view.findViewById(R.id.result6);
		String  tv6Text = item.getText(columnCodes[6]);

		TextView tv7 = (TextView) view.findViewById(R.id.result7);
		String tv7Text = item.getText(columnCodes[7]);

		// Each call starts from the view's current size, so a size already reduced for earlier
		// text is not grown back here.
		shrinkTextToFit(tv1, tv1Text, tv1.getTextSize(), f);
		shrinkTextToFit(tv2, tv2Text, tv2.getTextSize(), f);
		shrinkTextToFit(tv3, tv3Text, tv3.getTextSize(), f);
		shrinkTextToFit(tv4, tv4Text, tv4.getTextSize(), f);
		shrinkTextToFit(tv5, tv5Text, tv5.getTextSize(), f);
		shrinkTextToFit(tv6, tv6Text, tv6.getTextSize(), f);
		shrinkTextToFit(tv7, tv7Text, tv7.getTextSize(), f);

		return;
	}

	/**
	 * 适配字体
	 * **/
	private void shrinkTextToFit(TextView textView, String text,
			float textSize, float maxWidth) {
		// Lowers the size by one pixel at a time until text width plus padding plus a 5-pixel
		// margin falls below maxWidth. For example, with maxWidth 257.1 and text measuring 260 at
		// 30px, the sum is 265, so the size drops to 29px and is measured again. Pixel units keep
		// setTextSize consistent with getTextSize.
		if (5.0F + measureTextWidth(textView, text) >= maxWidth) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1.0F);
			shrinkTextToFit(textView, text, textSize - 1.0F, maxWidth);
		}
	}

	/**
	 * 解析持仓数据
	 * **/
	private void parseDataPacket(DataTable table) {
		// Builds one item per table row. For each code it fetches that code's whole string and
		// colour columns and takes entry j. Those arrays must hold at least getRowCount entries;
		// otherwise the index throws, the catch in receive drops the packet, and nothing is
		// posted.
		ArrayList<ChicangStockItem> items = new ArrayList<ChicangStockItem>();
		int i = table.getRowCount();
		int  j = 0;
		while (j < i) {
			ChicangStockItem item = new ChicangStockItem(this);
			int k = 0;
			while (k < columnCodes.length) {
				String[] values =
						table.getStringRow(columnCodes[k]);
				int[] colors =  table.
						getIntRow(columnCodes[k]);
				// A missing string column stores null, while a null cell in a present column
				// becomes empty. A missing colour column stores -1.
				String value = null;
				if ((values != null) && (values.length > 0))
				{
					value = values[j];
					if (value == null)
						value = "";
				}
				int color = -1;
				if ((colors != null) && (colors.length > 0))
					color = colors[j];
				item.put(columnCodes[k], value, color);
				k++;
			}
			items.add(item);
			j++;
		}

		// An empty table also posts, so the list drops its previous rows. The handler was
		// created with this view, so the update runs on that thread.
		this.handler.post(new ChicangDataUpdateRunnable(this, items));
		return;
	}

	/**
	 * 显示提示对话框
	 */
	private void showAlertDialog(String title, String message)
	{
		// The title gets a trailing colon. The single OK button and the dismissal are handled by
		// listener classes that are given this list.
		Dialog dialog = 
			new AlertDialog.Builder(getContext())
		.setTitle(title + ":").setMessage(message)
		.setPositiveButton(getResources().getString(R.string.label_ok_key), 
						new ChicangAlertConfirmListener(this)).create();
		dialog.setOnDismissListener(new ChicangAlertDismissListener(this));
		dialog.show();
		return;
	}

	/**
	 * 批量传递持仓股票列表
	 */
	private void sendBatchRequest(List<ChicangStockItem> items, int index) {

		// Adds codes and names together, so the two collectors stay index-aligned. The result is
		// dispatched as a StockList page state with no markets and the refresh flag off.
		StockList request = new StockList();
		StringCollector symbols =
				new StringCollector();
		StringCollector names =
					new StringCollector();
		int j = items.size();
		// Items lacking a code (2102) or a name (2103) are left out. The index is passed through
		// unchanged.
		for (int i = 0; i < j; i++) {
			ChicangStockItem item = items.get(i);
			if (item != null) {
				String symbol = item.getText(2102);
				String name = item.getText(2103);
				if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(name)) {
					symbols.add(symbol);
					names.add(name);
				}
			}
		}
		request.setIndex(index);
		request.setSymbols(symbols);
		request.setNames(names);
		request.setMarkets(null);
		request.setRefreshFlag(false);
		MiddlewareProxy.dispatchPageState(request);
		return;
	}

	/**
	 * These static getters and call* forwarders give outside helper classes access to private
	 * state and methods. They add no checks, so a null list throws.
	 */
	public static int[] getColumnCodes() {
		return columnCodes;
	}

	public static int getSelectedIndex(WeiTuoChicangStockList list) {
		return list.selectedIndex;
	}

	public static int setSelectedIndex(WeiTuoChicangStockList list, int index) {
		list.selectedIndex = index;
		// Returns the index just stored, so a caller can assign and read it in one expression.
		return index;
	}

	public static ChicangStockAdapter getAdapter(WeiTuoChicangStockList list) {
		return list.adapter;
	}

	public static void callRequestStockAction(WeiTuoChicangStockList list,
			int pageId, String stockName, String stockCode,
			String marketCode) {
		list.requestStockAction(pageId, stockName, stockCode,
				marketCode);
		return;
	}

	public static void callFillRow(WeiTuoChicangStockList list, View view,
			ChicangStockItem item) {
		list.fillRow(view, item);
		return;
	}

	public static void callShowAlertDialog(WeiTuoChicangStockList list,
			String title, String message) {
		list.showAlertDialog(title, message);
		return;
	}

	public static void callSendBatchRequest(WeiTuoChicangStockList list,
			List<ChicangStockItem> items, int index) {
		list.sendBatchRequest(items, index);
		return;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() { 
		// Runs from onFinishInflate and keeps an existing adapter rather than replacing it.
		// Display metrics are read only here, so a later size change does not update fillRow's
		// width budget.
		titleBar = (LinearLayout) findViewById(R.id.titlebar_layout);
		marketValueView = (TextView) findViewById(R.id.shizhi);
		profitLossView = (TextView) findViewById(R.id.yingkui);
		holdingView = (TextView) findViewById(R.id.chicangandcanuse);
		costPriceView = (TextView) findViewById(R.id.chengbenandnewprice);
		stockListView = (ListView) findViewById(R.id.stockcodelist);
		if (adapter == null)
			adapter = new ChicangStockAdapter(this, null);
		if (stockListView != null) {
			stockListView.setAdapter(adapter);
			stockListView.setOnItemClickListener(this);
		}
		this.displayMetrics = new DisplayMetrics();
		windowManager = (WindowManager)this.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
	}

	/**
	 * 获取id
	 */
	private int getInstanceId() {
		// Returns -1 when the registry throws RequestException, and the request methods then send
		// -1.
		int i = -1;
		try {
			i = InstanceRegistry.findInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * 获取列表数据
	 * @return	返回<code>ChicangStockItem</code> 列表
	 */
	private List<ChicangStockItem> getModel() {
		// Returns null once onRemove has cleared the adapter.
		List<ChicangStockItem> items = null;
		if (adapter != null)
			items = adapter.getItems();
		return items;
	}

	public int OnNotifyProcess(String message) {
		// Always reports 0 and does nothing with the message.
		return 0;
	}

	public void  addItemClickStockSelectListner(StockSelectListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice for each tap.
		if (listeners == null)
			listeners = new ArrayList<StockSelectListener>();
		listeners.add(listener);
	}

	/**
	 * 获取市场代码
	 */
	public  String getMarketCode(String code, String name) {
		// Joins code and name, then tests that string against the suffix filter list. For example,
		// with code "123" and name "AB" the test string is "123AB", so a filter entry "3AB" would
		// match.
		String market = code + name;
		String[]  stockCodeFilterLists = getResources().getStringArray(R.array.weituo_chicang_same_code_filter);
		String[] stockMarketCodeLists = getResources().getStringArray(R.array.weituo_chicang_same_code_marketcode);
		boolean isContainsInStockCodes = false;
		int size = stockCodeFilterLists.length;
		int i=0;
		while(i < size){
			String item = stockCodeFilterLists[i];
			if(market.endsWith(item)){
				isContainsInStockCodes = true;
				break; 
			}
			i =i+1;
		}
		if(isContainsInStockCodes){
			// The index of the matching filter entry picks the same index in the market-code
			// array, so the two arrays must be parallel.
			return stockMarketCodeLists[i];
		}
		// When no suffix matches, the market code comes from the middleware's value for the code
		// argument.
		return  MiddlewareProxy.getStockValue(code);
	}

	public void initTheme() {
		// Called by the containing page at init and on theme change. It needs every view found in
		// initViews, otherwise it throws.
		this.mode = MiddlewareProxy.getSettingsStore().getInt(
				"wenjiaosuo", 10000);
		if (this.mode == 0)
			holdingView.setText("持仓/可卖");

		int i = ResourceUtils.getColor(getContext(),
				R.color.text_dark_color);
		titleBar.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),
				R.drawable.jiaoyi_fenlei_title_bar_bg));
		marketValueView.setTextColor(i);
		profitLossView.setTextColor(i);
		holdingView.setTextColor(i);
		costPriceView.setTextColor(i);
		findViewById(R.id.line1).setBackgroundColor(
				ResourceUtils.getColor(getContext(), R.color.list_divide_color));
		findViewById(R.id.line2).setBackgroundColor(
				ResourceUtils.getColor(getContext(), R.color.list_divide_color));
		findViewById(R.id.middle_line).setBackgroundColor(
				ResourceUtils.getColor(getContext(), R.color.list_divide_color));
		stockListView.setDivider(new ColorDrawable(ResourceUtils.getColor(
				getContext(), R.color.list_divide_color)));
		stockListView.setDividerHeight(1);
		stockListView.setSelector(ResourceUtils.getDrawableRes(getContext(),
				R.drawable.list_item_pressed_bg));
	}

	public boolean isReceiveDataSuccess() {
		return receivedData;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// An empty or cleared model, or a position beyond it, ignores the tap.
		List<ChicangStockItem> model = getModel();
		if ((model == null) || (model.size() <= 0) || (position >= model.size()))
			return;

		ChicangStockItem item = model.get(position);
		String code = item.getText(columnCodes[0]);
		String name = item.getText(columnCodes[8]);
		// getMarketCode receives the columnCodes[8] text as its first argument and the
		// columnCodes[0] text as its second.
		String marketCode = getMarketCode(name, code);
		// In transaction mode the tap selects a stock for the listeners. It builds one StockInfo
		// and sends it to each listener in the order they were added.
		if (inTransaction) {
			StockInfo stockInfo = new StockInfo(code, name,
					marketCode);
			if ((listeners != null) && (listeners.size() > 0)) {
				Iterator<StockSelectListener> iterator = listeners
						.iterator();
				while (iterator.hasNext()) {
					StockSelectListener next = iterator
							.next();
					next.notifySelectStock(stockInfo);
				}  
			}
		} else {
			// Tapping the selected row again clears the selection to -1; any other row becomes the
			// new selection.
			if (selectedIndex == position)
				selectedIndex = -1;
			else
				selectedIndex = position;
			if (adapter != null) {
				// Makes the list rebind its rows, so they can reflect the new selectedIndex, which
				// getSelectedIndex exposes.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			// Only a NullPointerException from the superclass layout is printed and swallowed;
			// other exceptions still propagate.
			super.onLayout(changed, l, t, r, b);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// Every exception from the superclass measurement is printed and swallowed.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Unregisters this instance and detaches the adapter from the list, after which getModel
		// returns null.
		InstanceRegistry.removeInstance(this);
		adapter = null;
		if (stockListView != null)
			stockListView.setAdapter(adapter);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam runtimeParam) {
		// Only value type 30 is cast to CfqStatusParam. Other types, and statuses other than 6813,
		// are ignored.
		if (runtimeParam.getValueType() == 30){
			CfqStatusParam statusParam = (CfqStatusParam) runtimeParam.getValue();
			switch (statusParam.getStatus()) {
			case 6813:  //更新画面
				requestByRefresh();
				break;
			}
		} 
	}

	@Override
	public void receive(QuoteBase quote) {
		try {
            // Without column codes a DataTable is ignored.
            if ((quote instanceof DataTable)) {
                DataTable dataTable = (DataTable) quote;
                if ((columnCodes != null) && (columnCodes.length > 0))
                    parseDataPacket(dataTable);
            } else if ((quote instanceof NamedItem)) {
                NamedItem namedItem = (NamedItem) quote;
                String title = namedItem.getTitle();
                String subtitle = namedItem.getSubtitle();
                int id = namedItem.getPriority();
                // Priority 3000 replaces the item's own title and subtitle with the local
                // system-info and logout strings before the logout alert is posted.
                if(id == 3000){
                	Resources resources = getResources();
					title = resources.getString(R.string.system_info);
					subtitle = resources.getString(R.string.weituo_login_out);
                }
                if (id == 3000){
					this.post(new LogoutAlertRunnable(this, title, subtitle));
                }
				else {
				// Other messages alert only outside transaction mode and only before any earlier
				// quote has arrived, so at most the first one is shown.
				if ((!inTransaction) && (!receivedData)) {
					this.post(new ChicangAlertRunnable(this, title, subtitle));
				}
			}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so a quote whose handling failed still counts as received.
		receivedData = true;
	}

	public void removeItemClickStockSelectListner(  StockSelectListener listener) {
		// ArrayList.remove drops only the first occurrence of a listener that was added more than
		// once.
		if (listeners != null)
			listeners.remove(listener);
	}

	@Override
	public void  request() {
		// Makes the same call as requestByRefresh: frame 2605 with this view's instance id.
		MiddlewareProxy.request(2605, 1808, getInstanceId(), "");
	}

	public void  requestByRefresh() {
		
		MiddlewareProxy.request(2605, 1808, getInstanceId(), "");
	}

	public void  requestByRefreshByFrameid(int frameId) {
		// Same request as requestByRefresh but under a caller-chosen frame id.
		MiddlewareProxy.request(frameId, 1808, getInstanceId(), "");
	}

	public void setInTransaction(boolean inTransaction) {
		// Switches taps between notifying listeners and toggling the selection, and controls
		// whether message alerts may show.
		this.inTransaction = inTransaction;
	}

	@Override
	public void unlock() {
	}
}
