/*
 * Shows today's new-share list and sends a subscription for every listed share in one request.
 * After inflation, initViews creates the handler, list adapter and query object and starts the
 * query. request() either asks for login or sends a quota query. Results come back through
 * receive(): quota tables go to handleXGEDData, other tables are forwarded as a middleware
 * message, and named items are posted to the handler as result or tip dialogs. handleNewStockList
 * fills stockList, while handleXGEDData fills shareholderAccounts and the adapter's two quotas.
 * The button builds a confirmation text from stockList, and the static accessors expose fields to
 * helper classes.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.OneKeyBackListener;
import com.evtanix.optimize.OneKeyCloseListener;
import com.evtanix.optimize.OneKeyConfirmListener;
import com.evtanix.optimize.OneKeyHideListener;
import com.evtanix.optimize.OneKeyPurchaseHandler;
import com.evtanix.optimize.OneKeyPurchaseQuery;
import com.evtanix.optimize.OneKeyStockItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockListAdapter;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StockApplyOneKeyPurchase extends LinearLayout implements View.OnClickListener, PageComponent, ComponentContainer, DataReceiver {

	/**
	 * Created in initViews and started there at once; onRemove cancels it and sets it to null.
	 */
	private OneKeyPurchaseQuery dataRequest;
	
	private LayoutInflater inflater;
	
	private OneKeyPurchaseHandler handler;
	
	private StockListAdapter adapter;
	
	/**
	 * Stays null until handleNewStockList gets at least one row, and each non-empty table replaces
	 * it. The confirm and request builders return null while it is null or empty.
	 */
	private ArrayList<OneKeyStockItem> stockList;
	
	/**
	 * Index 0 holds the Shanghai account and index 1 the Shenzhen account, taken from quota rows
	 * whose market text contains 上 or 深.
	 */
	private String[] shareholderAccounts;
	
	private Button subscribeButton;

	private ListView listView;
	
	private TextView noNewStockText;
	
	private LinearLayout contentLayout;
	
	/**
	 * Message what codes posted to the handler from the login check and the data callbacks.
	 */
	public static final int HANDLER_LOGIN_FIRST = 1;
	
	public static final int TODAY_NO_NEW_STOCK = 2;
	
	public static final int UPDATE_NEW_STOCK_LIST = 3;

	public static final int SHOW_RESULT_DIALOG = 6;

	public static final int SHOW_TIP_MSG_DIALOG = 7;

	/**
	 * True only when the last quota table had market, approval and account columns.
	 */
	private boolean hasXgedData;
	
	/**
	 * Set only by parseRuntimeParam; it selects the page ids used by request() and
	 * submitRequest().
	 */
	private boolean isXyMode = false;

	/**
	 * Set once a stock list is parsed; handleXGEDData posts a list refresh only when this is true.
	 */
	private boolean listLoaded = false;
	
	/**
	 * 股份账户Id
	 */
	public static final int GDZH = 2106;
	
	/**
	 * 批量申购已批准额度
	 */
	public static final int PSED = 2121;
	
	/**
	 * Page id passed to the submit request in normal mode; XY_WEITUO_XGSG_PAGEID replaces it when
	 * isXyMode is true.
	 */
	public static final int WEITUO_XGSG_PAGEID = 20443;
	
	public static final int XY_WEITUO_XGSG_PAGEID = 20482;
	
	public static final int TODAY_NEWSTOCK_PAGEID = 20437;
	
	public static final int TODAY_NEWSTOCK_FRAMEID = 3846;
	
	/**
	 * 股票代码
	 */
	public static final int STOCK_CODE = 2102;
	
	public static final int STOCK_NAME = 2103;
	
	/**
	 * 股票现价
	 */
	public static final int STOCk_PRICE = 2197;
	
	/**
	 * 个股申购上限数量
	 */
	public static final int SG_TOP_LIMIT = 3788;
	
	/**
	 * handleNewStockList stores this column in OneKeyStockItem.maxVolume.
	 */
	public static final int SG_BOTTOM_LIMIT = 3789;
	
	/**
	 * This column and STOCK_MARKET2 both go to item.market. When a table has both, STOCK_MARKET2
	 * wins because it comes later in DATA_IDS.
	 */
	public static final int STOCK_MARKET = 2108;
	
	public static final int STOCK_MARKET2 = 2171;
	
	/**
	 * request() appends 0 after this prefix and 20 after SGED_REQUEST_STR_2, which gives
	 * ctrlcount=2 with ctrlvalue_0=0 and ctrlvalue_1=20.
	 */
	public static final String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
	
	public static final String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";

	/**
	 * Columns are read in this order, and a later column assigned to the same field overwrites an
	 * earlier one.
	 */
	public static final int[] DATA_IDS = { STOCK_NAME, STOCK_CODE, STOCk_PRICE, SG_TOP_LIMIT, SG_BOTTOM_LIMIT, STOCK_MARKET, STOCK_MARKET2 };
	
	/**
	 * Each entry is a colon-separated list of tokens. Its index picks the matching entry in
	 * marketNames and marketSignIcons.
	 */
	private static final String[] marketKeywords = new String[]{"上:海:沪", "深:圳"};
	private static final String[] marketNames = new String[]{"上海", "深圳"};
	private static final int[] marketSignIcons = new int[]{R.drawable.market_sign_hu, R.drawable.market_sign_shen};
	
	/**
	 * Returns the name for the first entry with a token contained in keyword. For example, "沪A"
	 * matches 沪 and gives 上海, and "深圳A" gives 深圳. Null, empty or unmatched input gives "".
	 */
	private String getMarketName(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			for (int i = 0; i < marketKeywords.length; i++) {
				String[] tokens = marketKeywords[i].split(":");
				for (String token : tokens) {
					if (keyword.contains(token)) {
						return marketNames[i];
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Uses the same token match as getMarketName, but unmatched, null or empty input falls back to
	 * the Shanghai icon.
	 */
	private int getMarketIcon(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			for (int i = 0; i < marketKeywords.length; i++) {
				String[] tokens = marketKeywords[i].split(":");
				for (String token : tokens) {
					if (keyword.contains(token)) {
						return marketSignIcons[i];
					}
				}
			}
		}
		return marketSignIcons[0];
	}
	
	/**
	 * Formats to two decimals and rounds down, so 1.239 becomes "1.23".
	 */
	private DecimalFormat decimalFormat;
	
	public StockApplyOneKeyPurchase(Context context) {
		super(context);
	}
	
	public StockApplyOneKeyPurchase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs from onPageFinishInflate and needs the inflated layout for findViewById. Both the
	 * content panel and the no-stock text start hidden until the handler shows one of them.
	 */
	@SuppressLint("UseSparseArrays")
	private void initViews() {
		handler = new OneKeyPurchaseHandler(this);
		adapter = new StockListAdapter(this);
		dataRequest = new OneKeyPurchaseQuery(this, null);
		inflater = LayoutInflater.from(getContext());
		
		subscribeButton = (Button) findViewById(R.id.btnSubscribe);
		listView = (ListView) findViewById(R.id.list);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		noNewStockText = (TextView) findViewById(R.id.tvNoNewStock);

		contentLayout.setVisibility(View.GONE);
		noNewStockText.setVisibility(View.GONE);
		
		listView.setAdapter(adapter);
		subscribeButton.setOnClickListener(this);
		if (dataRequest != null) {
			dataRequest.request();
		}
		// Both accounts start as "" so that a market absent from the quota data leaves an empty
		// string rather than null.
		shareholderAccounts = new String[2];
		shareholderAccounts[0] = "";
		shareholderAccounts[1] = "";
		
		decimalFormat = new DecimalFormat("0.00");
		decimalFormat.setRoundingMode(RoundingMode.DOWN);
	}

	/**
	 * Posts the login prompt to the handler, then sends request message 2602 synchronously.
	 */
	private void checkLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		RequestMessage message = new RequestMessage(0x00, 2602);
		message.setAsync(false);
		MiddlewareProxy.sendRequestMessage(message);
	}

	public int OnNotifyProcess(String sParam) {
		return 0;
	}

	/**
	 * Sends the batch on frame 3055 with the page id for the current mode. The request text is
	 * null when stockList is null or empty.
	 */
	public void submitRequest() {
		if (isXyMode) {
			MiddlewareProxy.request(3055, XY_WEITUO_XGSG_PAGEID, getInstanceid(), getXGSGRequestText());
		} else {
			MiddlewareProxy.request(3055, WEITUO_XGSG_PAGEID, getInstanceid(), getXGSGRequestText());
		}
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * Registers this view with InstanceRegistry on every call and returns -1 if registration
	 * throws.
	 */
	public int getInstanceid() {
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setMiddleView((TextView) TitleBarViewFactory.createTitleText(getContext(),"一键申购"));
		return titleStruct;
	}

	@SuppressLint("SimpleDateFormat")
	public String getTodayDate() {
		// 2012-01-01日期形式
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Caps the item's own limit by the quota for its market: getSelected for Shanghai, otherwise
	 * getLimit. For example, limit "5000" with a Shanghai quota of 3000 gives "3000". A limit of
	 * "0", or one that does not parse, gives the quota itself.
	 */
	public String getVilableCount(OneKeyStockItem item) {
		int limit = 0;
		try {
			limit = Integer.parseInt(item.limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int selected = "上海".equals(getMarketName(item.market)) ? adapter.getSelected() : adapter.getLimit();
		return limit == 0 ? Integer.toString(selected) : Integer.toString( (limit > selected ? selected : limit ) );
	}

	public void handleErrorDialog(NamedItem item) {
		showTipMsg(item.getSubtitle());
	}

	/**
	 * The table is read by column: each DATA_IDS column is fetched and indexed by rowIdx for every
	 * row. A missing column leaves that field null. An empty table posts TODAY_NO_NEW_STOCK and
	 * keeps the old list.
	 */
	public void handleNewStockList(DataTable data) {
		int size = data.getRowCount();
		if (size == 0) {
			handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
		} else {
			stockList = new ArrayList<OneKeyStockItem>();
			for (int rowIdx = 0; rowIdx < size; rowIdx++) {
				OneKeyStockItem stockItem = new OneKeyStockItem(this);
				String[] values = null;
				for (int idx = 0; idx < DATA_IDS.length; idx++) {
					int dataId = DATA_IDS[idx];
					values = data.getStringRow(DATA_IDS[idx]);
					if (values != null) {
						switch (dataId) {
						case STOCK_NAME:
							stockItem.stockName = values[rowIdx];
							break;
						case STOCK_CODE:
							stockItem.stockCode = values[rowIdx];
							break;
						case SG_TOP_LIMIT:
							stockItem.limit = values[rowIdx];
							break;
						case SG_BOTTOM_LIMIT:
							stockItem.maxVolume = values[rowIdx];
							break;
						case STOCk_PRICE:
							stockItem.price = values[rowIdx];
							break;
						case STOCK_MARKET:
						case STOCK_MARKET2:
							stockItem.market = values[rowIdx];
							break;
						}
					}
				}
				stockList.add(stockItem);
			}
			// The flag is set before the refresh is posted, so a quota table that arrives later
			// also triggers a refresh.
			listLoaded = true;
			handler.sendEmptyMessage(UPDATE_NEW_STOCK_LIST);
		}
	}

	/**
	 * The OK button's listener closes this dialog with OneKeyCloseListener.
	 */
	public void handleResultDialog(NamedItem item) {
		Dialog dialog = DialogFactory.createDialog(getContext(), "新股申购结果", item.getSubtitle(), "确定");
		dialog.show();
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OneKeyCloseListener(this, dialog));
	}

	/**
	 * Takes the market column from STOCK_MARKET2, falling back to column 2167. Rows containing 上
	 * set account 0 and the adapter's selected quota; rows containing 深 set account 1 and its
	 * limit. An approval that does not parse counts as 0. The list refresh waits for the stock
	 * list if that has not loaded yet.
	 */
	public void handleXGEDData(DataTable data) {
		int[] values = data.getIndices();
        if (values == null || values.length == 0) {
			handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        } else {
	    	String[] markets = data.getStringRow(STOCK_MARKET2);
	    	if (markets == null) {
	    		markets = data.getStringRow(2167);
	    	}
	    	String[] approves = data.getStringRow(PSED);
	    	String[] accounts = data.getStringRow(GDZH);
	    	hasXgedData = false;
	    	if (markets != null && approves != null && accounts != null) {
	    		hasXgedData = true;
			    // Expects approves and accounts to have at least as many rows as markets.
			    for (int i = 0; i < markets.length; i++) {
			    	if (markets[i].contains("上")) {
			    		shareholderAccounts[0] = accounts[i];
			    		int approved = 0;
			    		try {
			    			approved = Integer.parseInt(approves[i]);
			    		} catch (Exception e) {
			    			// 解析失败按0处理
			    		}
			    		adapter.setSelected(approved);
			    	} else if (markets[i].contains("深")) {
			    		shareholderAccounts[1] = accounts[i];
			    		int approved = 0;
			    		try {
			    			approved = Integer.parseInt(approves[i]);
			    		} catch (Exception e) {
			    			// 解析失败按0处理
			    		}
			    		adapter.setLimit(approved);
			    	}
			    }
			    if (listLoaded) {
			    	handler.sendEmptyMessage(UPDATE_NEW_STOCK_LIST);
			    }
	    	}
        }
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

	/**
	 * Does nothing beyond the confirm dialog; showConfirmDialog ignores the null text returned
	 * when there is no stock list.
	 */
	@Override
	public void onClick(View view) {
		if (view == subscribeButton) {
			String confirmContent = getConfirmContent();
			showConfirmDialog(confirmContent);
		}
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
	public void onForeground() {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	/**
	 * Unregisters this view and stops the pending query so that no results reach a removed page.
	 */
	@Override
	public void onRemove() {
		InstanceRegistry.unregister(this);
		if (dataRequest != null) {
			dataRequest.cancel();
			dataRequest = null;
		}
	}

	/**
	 * Only turns XY mode on; a later non-"xy" parameter does not turn it off.
	 */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && "xy".equals(param.getValue().toString())) {
			isXyMode = true;
		}
	}

	/**
	 * A table whose title names a quota (申购额度, 配售权益 or 配售额度) is handled here. Any other table is
	 * wrapped as parameter 12 of a synchronous message 3431. A NamedItem with priority 3004
	 * becomes a result dialog, and any other priority becomes a tip dialog.
	 */
	@Override
	public void receive(QuoteBase quoteBase) {
		if (quoteBase instanceof DataTable) { 
			DataTable data = (DataTable) quoteBase;
			String title = data.getTitle();
			if (title.contains("申购额度") || title.contains("配售权益") || title.contains("配售额度")) {
				handleXGEDData(data);
			} else {
				RequestMessage msg = new RequestMessage(0,  3431);
				msg.addParam(new RequestParam2(12, quoteBase));
				msg.setAsync(false);
				MiddlewareProxy.sendRequestMessage(msg);
			}
		} else if (quoteBase instanceof NamedItem) {
			NamedItem item = (NamedItem) quoteBase;
			int priority = item.getPriority();
			Message msg = Message.obtain();
			msg.what = SHOW_TIP_MSG_DIALOG;
			msg.obj = item;
			 if (priority == 3004) {
	    		msg.what = SHOW_RESULT_DIALOG;
	    	} else {
	    		msg.what = SHOW_TIP_MSG_DIALOG;
	    	}
			 handler.sendMessage(msg);
		}
	}

	/**
	 * If the user is logged out, this only prompts for login. Otherwise it queries quotas on frame
	 * 3846 with the same text: page 20035 in XY mode, else page 20435 when the xgsg_pl_use_psqy
	 * setting is ON, else page 20436.
	 */
	@Override
	public void request() {
		if (!AccountManager.getInstance().getUserInfo().isLoggedIn()) {
			checkLoginFirst();
		} else {
			
			if (isXyMode ) {
				StringBuffer sb = new StringBuffer(SGED_REQUEST_STR_1)
						.append(0).append(SGED_REQUEST_STR_2).append(20);
				MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20035,
						getInstanceid(), sb.toString());
			} else {
				StringBuffer sb = new StringBuffer(SGED_REQUEST_STR_1)
						.append(0).append(SGED_REQUEST_STR_2).append(20);
				if (MiddlewareProxy.getSettingsStore().getInt(
						"xgsg_pl_use_psqy", 0) == ConfigStore.ON) {
					MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20435,
							getInstanceid(), sb.toString());
				} else {
					MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20436,
							getInstanceid(), sb.toString());
				}
			}
		}
	}

	@Override
	public void unlock() {

	}

	/**
	 * Null or empty content shows nothing. Cancel hides the dialog, and OK hands it to
	 * OneKeyConfirmListener.
	 */
	public void showConfirmDialog(String content) {
		if (!TextUtils.isEmpty(content)) { 
			Dialog dialog = DialogFactory.createDialogWithCancel(getContext(),
					"一键申购确认", content, "取消", "确定");
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			cancelBtn
					.setOnClickListener(new OneKeyHideListener(this, dialog));
			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			okBtn.setOnClickListener(new OneKeyConfirmListener(this, dialog));
			dialog.show();
		}
	}
	

	/**
	 * Title and button text come from string resources; OK is handled by OneKeyBackListener.
	 */
	public void showTipMsg(String msg) {
		Dialog dialog = DialogFactory.createDialog(getContext(), getResources().getString(R.string.notice), msg,
				getResources().getString(R.string.label_ok_key));
		dialog.show();
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OneKeyBackListener(this, dialog));
	}

	/**
	 * Lists each non-null item's name and getAvailableCount in share units. Returns null when the
	 * list is null or empty.
	 */
	private String getConfirmContent() {
		StringBuffer confirmContent = null;
		if (stockList != null && !stockList.isEmpty()) {
    		confirmContent = new StringBuffer();
    		confirmContent.append("请确认您的申购信息：\n\n");

    		for (int i = 0; i < stockList.size(); i++) {
    			if (stockList.get(i) != null) {
    				confirmContent.append("证券名称\t").append(stockList.get(i).stockName).append("\n")
    				.append("委托数量\t").append(stockList.get(i).getAvailableCount()).append("股").append("\n\n");
    			}
    		}
		}
		return confirmContent == null ? null : confirmContent.toString();
	}
	
	/**
	 * Builds six parallel comma-separated values in stockList order, so two items give codes such
	 * as "c1,c2" and names "n1,n2". Field 2106 carries each item's getMarketIndex and field 2167
	 * its raw market text.
	 */
	private String getXGSGRequestText () {
		StringBuilder builder = null;
		if (stockList != null && !stockList.isEmpty()) {
			builder = new StringBuilder();
			StringBuffer codes = new StringBuffer();
			StringBuffer names = new StringBuffer();
			StringBuffer prices = new StringBuffer();
			StringBuffer counts = new StringBuffer();
			StringBuffer plsgIds = new StringBuffer();
			StringBuffer markets = new StringBuffer();
			
			for (int i = 0; i < stockList.size(); i++) {
				if (stockList.get(i) != null) {
					codes.append(stockList.get(i).stockCode);
					names.append(stockList.get(i).stockName);
					prices.append(stockList.get(i).price);
					counts.append(stockList.get(i).getAvailableCount());
					plsgIds.append(stockList.get(i).getMarketIndex());
					markets.append(stockList.get(i).market);
					if (i != stockList.size() - 1) {
						codes.append(",");
						names.append(",");
						prices.append(",");
						counts.append(",");
						plsgIds.append(",");
						markets.append(",");
					} 
				}
			}
			builder.append("reqctrl=20441\n");
			builder.append("ctrlcount=6").append("\n")
		    .append("ctrlid_0=2102").append("\n")
		    .append("ctrlvalue_0=").append(codes).append("\n")
		    .append("ctrlid_1=2103").append("\n")
		    .append("ctrlvalue_1=").append(names).append("\n")
		    .append("ctrlid_2=2127").append("\n")
		    .append("ctrlvalue_2=").append(prices).append("\n")
		    .append("ctrlid_3=36615").append("\n")
		    .append("ctrlvalue_3=").append(counts).append("\n")
		    .append("ctrlid_4=2106").append("\n")
		    .append("ctrlvalue_4=").append(plsgIds).append("\n")
		    .append("ctrlid_5=2167").append("\n")
		    .append("ctrlvalue_5=").append(markets).append("\n");
		}
		
		return builder == null ? null : builder.toString();
	}

	/**
	 * Null or "" gives "", and "0" gives "0.00". Other input is parsed as a double and formatted
	 * with DecimalFormat's default half-even rounding, so "3.14159" gives "3.14". Non-numeric
	 * input throws NumberFormatException.
	 */
	public String twoPointPrecicion(String value) {
		if(value==null||"".equals(value)){
			value = "";
		}else {
			if("0".equals(value)){
				value = "0.00";
			}else {
				DecimalFormat df = new DecimalFormat("#0.00");
				Double fvalue = Double.parseDouble(value);
				value = df.format(fvalue);
			}
		}
		return value;
	}

	// Accessors for the page's helpers (OneKeyPurchaseHandler, OneKeyPurchaseTask, StockListAdapter, OneKeyStockItem).
	public static LinearLayout getContentLayout(StockApplyOneKeyPurchase page) {
		return page.contentLayout;
	}

	public static TextView getNoNewStockText(StockApplyOneKeyPurchase page) {
		return page.noNewStockText;
	}

	public static StockListAdapter getAdapter(StockApplyOneKeyPurchase page) {
		return page.adapter;
	}

	public static ArrayList<OneKeyStockItem> getStockList(StockApplyOneKeyPurchase page) {
		return page.stockList;
	}

	public static ListView getListView(StockApplyOneKeyPurchase page) {
		return page.listView;
	}

	public static LayoutInflater getInflater(StockApplyOneKeyPurchase page) {
		return page.inflater;
	}

	public static int marketIconOf(StockApplyOneKeyPurchase page, String market) {
		return page.getMarketIcon(market);
	}

	public static String marketNameOf(StockApplyOneKeyPurchase page, String market) {
		return page.getMarketName(market);
	}

	/**
	 * Returns the live array, so writes by callers change the accounts this page holds.
	 */
	public static String[] getShareholderAccounts(StockApplyOneKeyPurchase page) {
		return page.shareholderAccounts;
	}

	public static boolean isXy(StockApplyOneKeyPurchase page) {
		return page.isXyMode;
	}
}
