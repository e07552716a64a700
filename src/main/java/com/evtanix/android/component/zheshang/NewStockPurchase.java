/*
 * Page for new shares that can be subscribed to now. onPageFinishInflate binds and wires the
 * views, creates the adapter, handler and two helper objects, and starts an HTTP load of today's
 * new-share list. That list is kept in stockDataList for item lookups. When logged in, request()
 * sends a middleware query and starts the helper requests. receive sends a DataTable to
 * setFundView, which posts the first value to purchaseHandler, and a NamedItem to judgePermission,
 * which picks a follow-up page. onRemove clears the handler and stops or unregisters the helpers.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.AlwaysMarqueeTextView;
import com.evtanix.optimize.PurchaseDismissClickListener;
import com.evtanix.optimize.DispatchRequestRunnable;
import com.evtanix.optimize.PurchaseDataReceiver;
import com.evtanix.optimize.PurchaseAdapter;
import com.evtanix.optimize.NewStockPurchaseHandler;
import com.evtanix.optimize.NewStockPurchaseReceiver;
import com.evtanix.optimize.NewStockPurchasePriceRequest;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.HttpRequest;
import com.evtanix.optimize.HttpCallback;
import com.evtanix.optimize.HttpLoader;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.JsonListParser;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可申新股
 * */
public class NewStockPurchase extends RelativeLayout  implements View.OnClickListener,PageComponent,DataReceiver,HttpCallback, AdapterView.OnItemClickListener{
	public static final int TODAY_NEWSTOCK_FRAMEID = 3846;
	public static final int TODAY_NEWSTOCK_PAGEID = 20437;
	public static final int STOCK_PURCHASE_DATE = 3685;// 申购日期
	public static final int STOCK_PRICE = 2197; // 申购价格
	public static final int STOCK_CODE = 2102;
	public static final  int STOCK_NAME = 2103;
	/**
	 * Column order is name, code, price, subscription date.
	 */
	public static final int[]DATA_IDS={STOCK_NAME,STOCK_CODE,STOCK_PRICE,STOCK_PURCHASE_DATE};
	private ListView newStockListView;
	public TextView queryTopView;
	private TextView fundCanUseView;
	private TextView zqNeedUseView;
	private AlwaysMarqueeTextView zqInfoView;
	private TextView yzzzView;
	private TextView noNewStockView;
	private TextView queryNewStockView;
	private TextView ipoShQuotaView;
	private TextView ipoSzQuotaView;
	private TextView rulesView;
	private Button oneKeyPurchaseButton;
	private HttpLoader httpLoader;
	private HttpRequest httpRequest;
	private View noNewStockArea;
	private List<Map<String, String>> stockDataList;
	private PurchaseAdapter purchaseAdapter;
	private NewStockPurchaseHandler purchaseHandler;
	private PurchaseDataReceiver purchaseTimer;
	/**
	 * Read and written only through the static accessors getFundAmount and setFundAmount.
	 */
	private double fundAmount;
	private NewStockPurchasePriceRequest purchaseTask;
	private NewStockPurchaseReceiver fundQueryTask;
	public NewStockPurchase(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NewStockPurchase(Context context) {
		super(context);
	}
	
	public int OnNotifyProcess(String data) {
		return 0;
	}

	public void doHttpRequest(){
		String SelectStockCode = getResources().getString(R.string.today_newstock_url);
		httpRequest = new HttpRequest(SelectStockCode);
		httpLoader = new HttpLoader();
		httpLoader.load(httpRequest,this);
	}
	
	/**
	 * Yields 0 if registration throws, and that 0 is still passed on to MiddlewareProxy.request.
	 */
	public int getInstanceId() {
		int instanceId = 0;
		try {
			instanceId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	
	/**
	 * The subtitle must be two "|"-separated parts. If both parse as integers, a first part of 0
	 * opens page 3418 and any other value opens 3421. If either part is not a number, 3421 opens
	 * too. For example "0|5" gives 3418, while "1|5" and "x|5" give 3421. Any other shape shows a
	 * failure dialog.
	 */
	public void judgePermission(NamedItem item){
		if (item != null) {
			String temppermission = item.getSubtitle();
			String allowPurchase = null;
			String idCard = null;
			int uiid = 3418;
			String[] keyvalues = StringUtils.split(temppermission, "|");
			if(keyvalues != null&&keyvalues.length == 2){
				allowPurchase = keyvalues[0];
				idCard = keyvalues[1];
				int value1 = 0;
				try {
				   value1 = Integer.parseInt(allowPurchase);
				   // The result is discarded; this only checks that the second part is numeric.
				   Integer.parseInt(idCard);
				   if(value1 !=0){
					   uiid = 3421;
				   }
				} catch (NumberFormatException e) {
					e.printStackTrace();
					uiid = 3421;
				}
				RequestMessage message = new RequestMessage(0,uiid);
				// Posting runs the dispatch on the UI thread through this view's message queue.
				post(new DispatchRequestRunnable(this,message));
			}else{
				showDialog("查询失败");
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


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yzzz:
			// Navigation happens only when requestLoginIfNeeded returns false.
			if(!LoginGuard.requestLoginIfNeeded(3403)){
				RequestMessage mRequestMessage = new RequestMessage(0,2621);
				MiddlewareProxy.sendRequestMessage(mRequestMessage);
			}
			break;
		case R.id.tv_zq_info:
			if(!LoginGuard.requestLoginIfNeeded(3403)){
				RequestMessage mRequestMessage = new RequestMessage(0,3854);
				MiddlewareProxy.sendRequestMessage(mRequestMessage);
			}
			break;
		case R.id.query_new_stock_top:
			MiddlewareProxy.sendRequestMessage(new RequestMessage(0, 3405));
			break;
		case R.id.bt_onekey_purchase:
			if(!LoginGuard.requestLoginIfNeeded(3849)){
				RequestMessage mRequestMessage = new RequestMessage(0,3849);
				MiddlewareProxy.sendRequestMessage(mRequestMessage);
			}
			break;
		case R.id.btn_rules:
			String resString = getResources().getString(R.string.zs_newstock_rule);
			// The rule text falls back to "" when StringUtils yields no string.
			String ruleWarningText = StringUtils.getString(resString, "");
			DialogRequest dRequest = new DialogRequest(1,1,false,ruleWarningText);
			MiddlewareProxy.sendRequestMessage(dRequest);
			break;
		case R.id.query_new_stock:
			MiddlewareProxy.sendRequestMessage(new RequestMessage(0, 3405));
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Object request, String error) {
	}


	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
		noNewStockArea = findViewById(R.id.no_new_stock_area);
		queryTopView = (TextView) findViewById(R.id.query_new_stock_top);
		queryTopView.setOnClickListener(this);
		noNewStockView = (TextView) findViewById(R.id.no_new_stock);
		queryNewStockView = (TextView) findViewById(R.id.query_new_stock);
		queryNewStockView.setOnClickListener(this);
		fundCanUseView = (TextView) findViewById(R.id.fund_can_use);
		zqNeedUseView = (TextView) findViewById(R.id.zq_need_use);
		zqInfoView = (AlwaysMarqueeTextView) findViewById(R.id.tv_zq_info);
		zqInfoView.setOnClickListener(this);
		yzzzView = (TextView) findViewById(R.id.tv_yzzz);
		yzzzView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		yzzzView.getPaint().setAntiAlias(true);// 抗锯齿
		yzzzView.setOnClickListener(this);
		ipoShQuotaView = (TextView) findViewById(R.id.tv_ipo_sh_quota);
		ipoSzQuotaView = (TextView) findViewById(R.id.tv_ipo_sz_quota);
		rulesView = (TextView) findViewById(R.id.btn_rules);
		rulesView.setOnClickListener(this);
		oneKeyPurchaseButton = (Button) findViewById(R.id.bt_onekey_purchase);
		oneKeyPurchaseButton.setOnClickListener(this);
		// The one-key purchase button starts disabled.
		oneKeyPurchaseButton.setEnabled(false);
		newStockListView = (ListView) findViewById(R.id.new_stock_list);
		newStockListView.setOnItemClickListener(this);
		purchaseAdapter = new PurchaseAdapter(this);
		purchaseHandler = new NewStockPurchaseHandler(this);
		// Starts before purchaseTimer and purchaseTask exist; its callback writes only
		// stockDataList, so the order doesn't matter to them.
		doHttpRequest();
		purchaseTimer = new PurchaseDataReceiver(this);
		purchaseTask = new NewStockPurchasePriceRequest(this);
	}

	public void onProgress(String progress) {
	}

	@Override
	public void onRemove() {
		// Clearing pending messages and nulling the handler makes later setFundView calls skip
		// sending.
		if(purchaseHandler != null){
			purchaseHandler.removeCallbacksAndMessages(null);
			purchaseHandler = null;
		}
		if(fundQueryTask != null){
			InstanceRegistry.unregister(fundQueryTask);
		}
		if(purchaseTimer != null){
			purchaseTimer.unregister();
			purchaseTimer = null;
		}
		if(purchaseTask != null){
			purchaseTask.stopPolling();
			purchaseTask = null;
		}
	}

	@Override
	public void onSuccess(byte[] result, String charset) {
		if(result!=null){
			parseJson(result);
		}
	}

	@Override
	public void onTimeout(Object request, String info) {
	}

	/**
	 * Only stores the list for onItemClick; no message is sent. A failed parse keeps the earlier
	 * value.
	 */
	public void parseJson(byte[] result) {
		JSONObject object = null;
		try {
			object = new JSONObject(new String(result, "UTF-8"));
			stockDataList = JsonListParser.parse(object.optString("data"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void receive(QuoteBase data) {
		if(data instanceof DataTable){
			DataTable table = (DataTable) data;
			setFundView(table);
		}else if(data instanceof NamedItem){
			NamedItem item = (NamedItem) data;
			judgePermission(item);
		}
	}

	@Override
	public void request() {
		// Nothing is sent while logged out. Each call creates a new fundQueryTask, and onRemove
		// unregisters only the latest one.
		if(LoginGuard.isLoggedIn()){
			MiddlewareProxy.request(2602, 1807, getInstanceId(), "reqctrl=2012");
			if(purchaseTimer != null){
				purchaseTimer.request();
			}
			if(purchaseTask != null){
				purchaseTask.request();
			}
			fundQueryTask = new NewStockPurchaseReceiver(this);
			fundQueryTask.request();
		}
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(!LoginGuard.requestLoginIfNeeded(3403)){
			
			// The adapter's map is swapped for the first feed record with the same SGCODE. If the
			// feed list is empty or has no match, the adapter's map is sent as it is.
			Map<String, String> itemData = (Map<String, String>) purchaseAdapter.getItem(position);
			if(stockDataList != null && !stockDataList.isEmpty()){
				String code = itemData.get("SGCODE");
				for(int i = 0; i < stockDataList.size(); i++){
					if(TextUtils.equals(code, stockDataList.get(i).get("SGCODE"))){
						itemData = stockDataList.get(i);
						break;
					}
				}
			}
			
			RequestMessage mRequestMessage = new RequestMessage(0,3404);
			RequestParam2 params = new RequestParam2(26, itemData);
			mRequestMessage.addParam(params);
			MiddlewareProxy.sendRequestMessage(mRequestMessage);
			
		}
		
	}
	
	
	 /**
	  * Only the first value of row 36625 is forwarded, as message what 1. A null table, a missing
	  * or empty row, or a removed handler sends nothing.
	  */
	 public  void setFundView(DataTable dataTable) {
	        if (dataTable == null){
	        	return ;
	        }
	        String[] rowValues = dataTable.getStringRow(36625);
	        if (rowValues == null || rowValues.length == 0){
	        	return ;
	        }
	        if(purchaseHandler != null){
	        	Message msg = Message.obtain();
	        	msg.what = 1;
	        	msg.obj = rowValues[0];
	        	purchaseHandler.sendMessage(msg);
	        }
	    }


	
	public void showDialog(final String msg){
		// Posted so the dialog is built and shown on the UI thread when this is reached from receive.
		post(new Runnable() { public void run() {
		// The OK button's listener gets both the page and the dialog so it can dismiss it.
		Dialog dialog = DialogFactory.createDialog(getContext(), "提示", msg,"确定");
		Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new PurchaseDismissClickListener(NewStockPurchase.this,dialog));
		dialog.show();
		} });
	}

	/**
	 * Formats to two decimals: "" or null gives "", "0" gives "0.00", and "3.456" gives "3.46".
	 * Text that is not a number throws NumberFormatException from parseDouble.
	 */
	public String twoPointPrecicion(String num) {
		if(TextUtils.isEmpty(num)){
			return "";
		}else if("0".equals(num)){
			return "0.00";
		}else{
			double value = Double.parseDouble(num);
			DecimalFormat format = new DecimalFormat("#0.00");
			return format.format(value);
		}
		
	}

	/**
	 * Static accessors let the handler, adapter and request helpers reach this page's private
	 * views and state.
	 */
	public static NewStockPurchaseHandler getPurchaseHandler(NewStockPurchase page) {
		return page.purchaseHandler;
	}

	public static TextView getFundCanUseView(NewStockPurchase page) {
		return page.fundCanUseView;
	}

	public static ListView getPurchaseListView(NewStockPurchase page) {
		return page.newStockListView;
	}

	public static PurchaseAdapter getPurchaseAdapter(NewStockPurchase page) {
		return page.purchaseAdapter;
	}

	public static Button getOneKeyPurchaseButton(NewStockPurchase page) {
		return page.oneKeyPurchaseButton;
	}

	public static TextView getQueryNewStockView(NewStockPurchase page) {
		return page.queryNewStockView;
	}

	public static TextView getZqNeedUseView(NewStockPurchase page) {
		return page.noNewStockView;
	}

	public static TextView getZqNeedUseTextView(NewStockPurchase page) {
		return page.zqNeedUseView;
	}

	public static AlwaysMarqueeTextView getZqInfoView(NewStockPurchase page) {
		return page.zqInfoView;
	}

	public static View getNoNewStockArea(NewStockPurchase page) {
		return page.noNewStockArea;
	}

	public static TextView getIpoShQuotaView(NewStockPurchase page) {
		return page.ipoShQuotaView;
	}

	public static TextView getIpoSzQuotaView(NewStockPurchase page) {
		return page.ipoSzQuotaView;
	}

	public static double getFundAmount(NewStockPurchase page) {
		return page.fundAmount;
	}

	public static void setFundAmount(NewStockPurchase page, double amount) {
		page.fundAmount = amount;
	}
}
