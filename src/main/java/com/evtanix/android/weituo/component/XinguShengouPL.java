/*
 * Drives a batch new-share subscription page: it loads quotas, available funds and a list of
 * subscribable stocks, lets the user tick rows and quantities, and submits them as one batch
 * order. Replies arrive in receive and are forwarded as numbered Messages to SubscribeHandler,
 * while public methods such as handleXGEDData, handleZJData and handleResult update the views. Row
 * text stored by setPendingData is parsed by applyPendingData into adapter rows. showConfirmDialog
 * must run before getXGSGRequestText, because it fills the selection, count, name and code lists
 * that the request reads. Static accessors give helper tasks and listeners access to private
 * members.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentLifecycle;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.InputPage;
import com.evtanix.optimize.KeyboardHelper;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.SubscribeAdapter;
import com.evtanix.optimize.SubscribeHandler;
import com.evtanix.optimize.SubscribeView;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.LoadWebContentTask;
import com.evtanix.optimize.ConfirmButtonListener;
import com.evtanix.optimize.CancelButtonListener;
import com.evtanix.optimize.ApplyDataTask;
import com.evtanix.optimize.ClearDataTask;
import com.evtanix.optimize.OkButtonListener;
import com.evtanix.optimize.ResultOkListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 类名：XinguShengouPL 功能：新股申购组件
 */
public class XinguShengouPL extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
		KeyboardHelper, PageComponent, ComponentContainer, DataReceiver,
		ComponentLifecycle, InputPage, SubscribeView {
	private SubscribeHandler handler;

	private DataCell pageController;// 数据控制器
	/**
	 * XGED---新股额度 PH---配号 ZJ---资金 ZQ-----证券
	 */
	private TextView sgedText;// 申购额度
	private TextView availableMoneyText;// 可用资金
	private TextView preUseText;// 预占用
	private TextView tipZjbzText;// 资金保证提示
	private TextView noNewStockText;// 无新股
	private Button subscribeButton;// 申购按钮
	private Button phZqButton;// 配号证券按钮
	private ListView stockListView;// 申购股票列表

	private SubscribeAdapter adapter;// 申购列表适配器

	private ArrayList<Boolean> checkedStates;// 记录申购列表选中状态
	private ArrayList<String> accountNames;// 申购股票名称列表
	private ArrayList<Integer> entrustCounts;// 获取申购列表委托数量
	private ArrayList<String> stockCodes;// 获取申购列表证券代码

	private String[] shareholderAccounts;// 股东代码列表

	/**
	 * Last parsed available funds from handleZJData; stays 0.0 until then, so updatePreMoney
	 * treats funds as insufficient until a funds reply arrives.
	 */
	private double availableMoney;

	/**
	 * Raw row text awaiting applyPendingData: records are separated by '&' and fields by '#'.
	 */
	private String pendingData;

	private int marketColumn;// 申购市场所在列号
	private int nameColumn;// 股票名称所在列号

	public static final String ZQ_REQUEST_1 = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	public static final String ZQ_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";

	public XinguShengouPL(Context context) {
		super(context);
	}

	public XinguShengouPL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XinguShengouPL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static SubscribeHandler getPageHandler(XinguShengouPL thiz) {
		return thiz.handler;
	}

	/**
	 * Divides by 10000 and keeps at most two decimals without trailing zeros, e.g. 1234567 ->
	 * "123.46" and 1500000 -> "150".
	 */
	private String formatTenThousands(double num) {
		String ddd = "0.##";
		DecimalFormat f1 = new DecimalFormat(ddd);
		return f1.format(num / 10000);
	}

	public static String setPendingData(XinguShengouPL thiz, String pendingData) {
		thiz.pendingData = pendingData;
		return pendingData;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		sgedText = (TextView) findViewById(R.id.tv_sged);
		availableMoneyText = (TextView) findViewById(R.id.tv_available_money);
		preUseText = (TextView) findViewById(R.id.tv_pre_use);
		tipZjbzText = (TextView) findViewById(R.id.tvTipZjbz);
		noNewStockText = (TextView) findViewById(R.id.tvNoNewStock);
		subscribeButton = (Button) findViewById(R.id.btnSubscribe);
		phZqButton = (Button) findViewById(R.id.btnPhZq);
		stockListView = (ListView) findViewById(R.id.list);

		subscribeButton.setOnClickListener(this);
		phZqButton.setOnClickListener(this);

		stockListView.setOnItemClickListener(this);

		adapter = new SubscribeAdapter(getContext());
		stockListView.setAdapter(adapter);
		adapter.setSubscribeView(this);

		handler = new SubscribeHandler(this);
		preUseText.setText("");

		sgedText.setText("————");
		tipZjbzText.setVisibility(INVISIBLE);

		// Index 0 holds the Shanghai account and index 1 the Shenzhen one. Both start as empty
		// strings so the equals checks and concatenation in showConfirmDialog never meet null.
		shareholderAccounts = new String[2];
		shareholderAccounts[0] = "";
		shareholderAccounts[1] = "";

		// Column indices into adapter rows: column 5 is read as the market text and column 0 as
		// the stock name.
		marketColumn = 5;
		nameColumn = 0;

	}

	/**
	 * Posts message code 3 to the handler first, then issues request 2602 without auto refresh.
	 */
	private void refreshData() {
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);

		RequestMessage request = new RequestMessage(0, 2602);
		request.setNeedRefresh(false);
		MiddlewareProxy.executeRequest(request);
	}

	public static void sendSubscribeRequest(XinguShengouPL thiz) {
		thiz.sendXgsgRequest();
	}

	public int OnNotifyProcess(String result) {
		return 0;
	}

	private void pausePageController() {
		if (pageController != null) {
			pageController.removeListener();
			pageController.stop();
		}
	}

	public static void loadWebContent(XinguShengouPL thiz) {
		thiz.getWebContent();
	}

	/**
	 * Also captures the selection states, counts, names and codes into fields for the later
	 * request text, so those lists stay index-aligned with the adapter rows at the moment of
	 * confirmation.
	 */
	private void showConfirmDialog() {
		checkedStates = adapter.getCheckedStates();// 获取申购列表选中状态
		entrustCounts = adapter.getEntrustCounts();// 获取申购列表委托数量
		accountNames = new ArrayList<String>();

		String ggdm;
		// Uses the full-width comma only when both accounts are known. With one empty account the
		// other is shown alone, e.g. "A1" + "" -> "A1".
		if (shareholderAccounts[0].equals("") || shareholderAccounts[1].equals(""))
			ggdm = shareholderAccounts[0] + shareholderAccounts[1];
		else
			ggdm = shareholderAccounts[0] + "，" + shareholderAccounts[1];

		String message = "股东账户   " + ggdm + "\n" + "业务类型   " + "批量新股申购" + "\n\n";

		String[][] list = adapter.getData();// 获取申购列表内容
		stockCodes = new ArrayList<String>();// 获取申购列表证券代码
		// Assumes at least one row and takes the last column as the stock code, whatever the row
		// width.
		int codeInRow = list[0].length - 1;// 证券代码所在列下标
		// Codes and names are collected for every row so that index i matches checkedStates. Only
		// checked rows are listed in the dialog text.
		for (int i = 0; i < checkedStates.size(); i++) {
			stockCodes.add(list[i][codeInRow]);
			accountNames.add(list[i][nameColumn]);// 获取股票名称
			if (checkedStates.get(i).booleanValue()) {
				String stockName = list[i][0];
				message += "股票名称   " + stockName + "\n";
				message += "委托数量   " + String.valueOf(entrustCounts.get(i)) + "\n\n";
			}
		}

		Dialog confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), "批量新股申购确认",
				message, "取消", "确认申购");
		Button cancelBtn = (Button) confirmDialog
				.findViewById(R.id.cancel_btn);
		Button confirmBtn = (Button) confirmDialog.findViewById(R.id.ok_btn);
		cancelBtn.setOnClickListener(new CancelButtonListener(this,
				confirmDialog));
		confirmBtn.setOnClickListener(new ConfirmButtonListener(this,
				confirmDialog));
		confirmDialog.show();
	}

	public static void triggerApplyPendingData(XinguShengouPL thiz) {
		thiz.applyPendingData();
	}

	public static TextView getNoNewStockText(XinguShengouPL thiz) {
		return thiz.noNewStockText;
	}

	private void sendXgsgRequest() {
		MiddlewareProxy.sendRequest(3055, 20434, getInstanceid(), getXGSGRequestText());
	}

	public static Button getSubscribeButton(XinguShengouPL thiz) {
		return thiz.subscribeButton;
	}

	/**
	 * Null, empty or "@@" clears the list. Otherwise, e.g. "a#b#c&&d#e#f&" gives two rows, because
	 * empty records between or after '&' are skipped.
	 */
	private void applyPendingData() {
		if (pendingData == null || pendingData.equals("")
				|| pendingData.equals("@@")) {
			post(new ClearDataTask(this));
		} else {
			String[] divStr = pendingData.split("&");

			// 统计非空记录数
			int orderCount = 0;
			for (int i = 0; i < divStr.length; i++) {
				if (!divStr[i].equals(""))
					orderCount++;
			}
			// The six-element rows here are replaced by the split results, so each row has as many
			// fields as its record has '#'-separated parts.
			String[][] dataStr = new String[orderCount][6];

			int j = 0;
			for (int i = 0; i < divStr.length; i++) {
				if (!divStr[i].equals("")) {
					dataStr[j++] = divStr[i].split("#");
				}
			}

			adapter.setData(dataStr);
			// The adapter gets its data right away, while the view update is posted to run on the
			// UI thread.
			post(new ApplyDataTask(this));
		}
	}

	public static ListView getStockListView(XinguShengouPL thiz) {
		return thiz.stockListView;
	}

	/**
	 * Runs LoadWebContentTask on a new background thread so the load does not block the UI thread.
	 */
	private void getWebContent() {
		new Thread(new LoadWebContentTask(this)).start();
	}

	/**
	 * Builds one batch order from the checked rows. Every field is a comma-terminated list in row
	 * order, e.g. two checked rows give "nameA,nameB,".
	 */
	private String getXGSGRequestText() {
		String stockName = "";// 待申购股票名称
		String stockCode = "";// 待申购股票代码
		String stockCount = "";// 待申购数量
		String gddmStr = "";// 股东代码
		String marketStr = "";

		String[][] list = adapter.getData();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i).booleanValue()) {
				// A market containing "上海" takes the Shanghai account. Any other market takes the
				// Shenzhen account.
				if (list[i][marketColumn].contains("上海"))
					gddmStr += shareholderAccounts[0] + ",";
				else
					gddmStr += shareholderAccounts[1] + ",";
				marketStr += list[i][marketColumn] + ",";
				stockName += accountNames.get(i) + ",";
				stockCode += stockCodes.get(i) + ",";
				stockCount += String.valueOf(entrustCounts.get(i)) + ",";
			}
		}
		String result = "ctrlcount=5" + "\n" + "ctrlid_0=2102" + "\n"
				+ "ctrlvalue_0=" + stockName + "\n" + "ctrlid_1=2127" + "\n"
				+ "ctrlvalue_1=" + stockCode + "\n" + "ctrlid_2=36615" + "\n"
				+ "ctrlvalue_2=" + stockCount + "\n" + "ctrlid_3=2106" + "\n"
				+ "ctrlvalue_3=" + gddmStr + "\n" + "ctrlid_4=2167" + "\n"
				+ "ctrlvalue_4=" + marketStr + "\n" + "reqctrl=" + "2001";
		return result;
	}

	public static SubscribeAdapter getAdapter(XinguShengouPL thiz) {
		return thiz.adapter;
	}

	@Override
	public void onActivity() {
	}

	/**
	 * Detaches the page controller when the page goes to the background.
	 */
	@Override
	public void onBackground() {
		pausePageController();
	}

	@Override
	public void onForeground() {
		clearFocus();
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param == null || !(param.getValue() instanceof StockInfo))
			return;
		else
			return;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public TitleStruct getTitleStruct() {

		// A View can have only one parent, so the button is removed from its layout before being
		// handed to the title bar.
		TitleStruct ts = new TitleStruct();
		// 打新证券
		if (phZqButton.getParent() != null) {
			((ViewGroup) phZqButton.getParent()).removeView(phZqButton);
		}
		ts.setRightView(this.phZqButton);
		ts.setLeftVisible(true);
		ts.setRightVisible(true);
		return ts;
	}

	@Override
	public void request() {
		// When the account config is disabled, falls back to refreshData. Otherwise it sends query
		// 3846 with the two fixed control values 0 and 20.
		if (!AccountManager.getInstance().getConfig().isEnabled())
			refreshData();
		else {
			StringBuffer requestBuffer = new StringBuffer("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=")
					.append(0).append("\nctrlid_1=36695\nctrlvalue_1=").append(20);

			MiddlewareProxy.sendRequest(3846, 20436, getInstanceid(),
					requestBuffer.toString());
		}
	}

	@Override
	public void receive(QuoteBase quote) {
		// Maps reply types to handler codes: a table quote is 1 and a named item is 2, or 11 if
		// its subtitle mentions "股票代码".
		if (quote instanceof TableQuote) {
			TableQuote data = (TableQuote) quote;
			Message msg = new Message();
			msg.what = 1;
			msg.obj = data;
			handler.sendMessage(msg);
		} else if (quote instanceof NamedItem) { // 业务定制的错误提示
			NamedItem ni = (NamedItem) quote;
			Message msg = new Message();
			msg.what = 2;
			if (ni.getSubtitle().contains("股票代码")) {
				msg.what = 11;
			}
			msg.obj = ni;
			handler.sendMessage(msg);
		} else if (quote instanceof DataTable) {
			DataTable table = (DataTable) quote;
			Message msg = new Message();
			msg.what = 5;
			// A data table is 4 if its title contains "申购额度" and 7 if it contains "人民币". Any other
			// table is dropped without sending a message.
			if ((table.getTitle().contains("申购额度")))
				msg.what = 4;
			else if ((table.getTitle().contains("人民币"))) {
				msg.what = 7;
			} else
				return;
			msg.obj = table;
			handler.sendMessage(msg);
		}
	}

	public void handleXGEDData(DataTable table) {
		if (table.getIndices() != null) {
			String sh = "";
			String sz = "";

			// Reads the market column from row 2005, or from row 2167 when 2005 is absent. Quota
			// and account rows must also be present, otherwise the quota text becomes empty.
			String[] time = (String[]) table.getStringRow(2005);
			if (time == null) {
				time = (String[]) table.getStringRow(2167);
			}

			String[] xged = (String[]) table.getStringRow(2001);
			String[] gddms = (String[]) table.getStringRow(2106);//股东代码
			if (time != null && xged != null && gddms != null) {
				for (int i = 0; i < time.length; i++) {
					if (time[i].contains("上")) {// 上海股东代码
						shareholderAccounts[0] = gddms[i];

						// A quota that does not parse as an int counts as 0 and is still passed to
						// the adapter.
						int shxged = 0;
						try {
							shxged = Integer.parseInt(xged[i]);
						} catch (Exception e) {
							shxged = 0;
						}
						adapter.setShQuota(shxged);

						// Only quotas of at least 1,000,000 switch to units of ten thousand, e.g.
						// 1500000 -> "沪市150万股" and 8000 -> "沪市8000股".
						if (shxged / 1000000 > 0)
							sh += "沪市" + formatTenThousands(shxged) + "万股";
						else
							sh += "沪市" + shxged + "股";
					} else if (time[i].contains("深")) {// 深圳股东代码
						shareholderAccounts[1] = gddms[i];

						int szxged = 0;
						try {
							szxged = Integer.parseInt(xged[i]);
						} catch (Exception e) {
							szxged = 0;
						}
						adapter.setSzQuota(szxged);

						if (szxged / 1000000 > 0)
							sz += "，深市" + formatTenThousands(szxged) + "万股";
						else
							sz += "，深市" + szxged + "股";
					} else {
						// A row naming neither market clears both texts and stops the loop.
						// Accounts and quotas already stored for earlier rows are kept.
						sh = "";
						sz = "";
						break;
					}
				}
			}
			// The Shenzhen text always starts with a full-width comma, which is stripped when
			// there is no Shanghai text.
			if (sh.equals("") && !sz.equals(""))
				sz = sz.substring(1);
			sgedText.setText(sh + sz);

		}
	}

	public void handleXGEDDataTest(DataTable table) {
		adapter.setShQuota(4000);
		adapter.setSzQuota(3000);
		sgedText.setText("沪市4000，深市3000");

		shareholderAccounts[0] = "A123456789";
		shareholderAccounts[1] = "0123456789";
	}

	public void handleZJData(DataTable table) {
		String zjye = "0";// 可用资金
		// A null table is shown as zero funds. A non-numeric first value in row 36625 makes
		// parseDouble throw.
		if (table != null) {
			zjye = (String) (table.getStringRow(36625))[0];
		}

		double zjyeValue = Double.parseDouble(zjye);
		DecimalFormat format = new DecimalFormat("0.00");

		availableMoney = zjyeValue;
		String money;
		// Only amounts of at least 100000 switch to ten-thousands, e.g. 123456.78 -> "12.35万元".
		// Re-parsing drops trailing zeros, so 200000 -> "20.0万元", while 5000.5 -> "5000.5元".
		if ((long) zjyeValue / 100000 > 0) {
			money = Double.parseDouble(format.format(zjyeValue / 10000)) + "万元";
		} else {
			money = zjyeValue + "元";
		}
		availableMoneyText.setText(money);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSubscribe) {
			showConfirmDialog();
		} else if (id == R.id.btnPhZq) {
			// The button's target is reached through request code 0xf0a.
			MiddlewareProxy.executeRequest(new RequestMessage(0, 0xf0a));
		}
	}

	@Override
	public void notifySelectStock(StockInfo stockInfo) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == stockListView) {
		}
	}

	/**
	 * Underscores in the result text become line breaks in the dialog.
	 */
	public void handleResult(NamedItem item) {
		String str = item.getSubtitle().replace('_', '\n');

		Dialog dialog = DialogFactory.createOneButtonDialog(getContext(), "新股申购结果", str, "确定");
		dialog.show();
		Button btn = (Button) dialog.findViewById(R.id.ok_btn);

		btn.setOnClickListener(new ResultOkListener(this, dialog));
	}

	public void showTipMessage(String title, String message) {
		Dialog dialog = DialogFactory.createOneButtonDialog(getContext(), title, message, "确定");
		dialog.show();
		Button btn = (Button) dialog.findViewById(R.id.ok_btn);

		btn.setOnClickListener(new OkButtonListener(this, dialog));
	}

	@Override
	public void updatePreMoney(double preMoney) {
		preUseText.setText(preMoney + "元");
		if (availableMoney > preMoney) {
			tipZjbzText.setVisibility(GONE);
		} else {
			subscribeButton.setEnabled(false);
			tipZjbzText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void enableSubscribe(boolean b) {
		subscribeButton.setEnabled(b);
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * Returns -1 when the registry throws, and that -1 is then passed on in the requests.
	 */
	public int getInstanceid() {
		int instanceid = -1;
		try {
			instanceid = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Action 0 is KeyEvent.ACTION_DOWN. Only key presses go to the default key-down handling,
		// and releases are reported as unhandled.
		if (event.getAction() == 0) {// 按下的时候
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onImeAction(int actionId) {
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
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public boolean hideSoftKeyboard() {
		return false;
	}

}
