/*
 * Lists today's new stocks and passes server messages on to the user. `receive` splits results: a
 * `NamedItem` carries a title and message shown through posted dialog tasks, and a `DataTable` is
 * turned into `StockRow` objects and handed to `ListRefreshTask` on the handler. `request` posts
 * `StockQueryRequestTask` for non-xy accounts and otherwise sends a command with
 * `WeituoStockApply`'s frame and page ids plus this instance's registry id. Tapping a row sends a
 * trade message carrying the row's name and code. `onPageFinishInflate` must run first, because
 * `initViews` creates the adapter, list and display metrics the other methods use.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ApplyColumnType;
import com.evtanix.optimize.ConfirmDialogTask2;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.ListRefreshTask;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RepurchaseConfirmClickListener;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.ShowRetMsgTask;
import com.evtanix.optimize.StockQueryRequestTask;
import com.evtanix.optimize.StockRow;
import com.evtanix.optimize.TextFitter;
import com.evtanix.optimize.TodayStockListAdapter;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class XinguShengouToday extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, PageComponent, DataReceiver {

	public static final int CEDAN_FRAME_ID = 2604;

	public static final int CEDAN_PAGE_ID = 2031;


	private TextView emptyNote;

	private ListView stockList;

	public TodayStockListAdapter adapter = null;

	/**
	 * Last id returned by `InstanceRegistry.register`, or -1 if registering threw.
	 */
	private int instanceNo;

	/**
	 * Created on the constructing thread; `parseStockList` posts the list refresh through it.
	 */
	private Handler handler = new Handler();

	/**
	 * Title, message and priority of the last `NamedItem`, read by the posted tasks through the
	 * static getters.
	 */
	private String title;

	private String message;

	private int statusCode;

	private WindowManager windowManager = null;

	private DisplayMetrics displayMetrics = null;

	public XinguShengouToday(Context context) {
		this(context, null);
	}

	public XinguShengouToday(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void receive(QuoteBase resultStruct) {
		if (resultStruct instanceof NamedItem) {
			// Registers this instance and refreshes `instanceNo` before the message is handled.
			getInstanceId();
			NamedItem item = ((NamedItem) resultStruct);
			message = item.getSubtitle();
			title = item.getTitle();
			statusCode = item.getPriority();
			// A title equal to `kfsjj_text_data_title` goes to `ShowRetMsgTask`; any other
			// non-empty title opens the confirm dialog, and a null or empty title is ignored.
			if (getResources().getString(R.string.kfsjj_text_data_title).equals(
					title)) {
				post(new ShowRetMsgTask(this));
			} else {
				if (title != null && !"".equals(title)) {
					showDialog(title, message, getContext());
				}
			}
		} else if (resultStruct instanceof DataTable) {
			parseStockList((DataTable) resultStruct);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StockRow item = adapter.getItemAt(position);
		// Name comes first and code second, each read from the row by its column code.
		ExtraParams sendCodeParam = new ExtraParams(
				item.getText(ApplyColumnType.STOCKNAME.getCode()),
				item.getText(ApplyColumnType.STOCKCODE.getCode()));
		RequestMessage message = new RequestMessage(0,
				3848);
		// Sent as a type-21 parameter, the type `WeituoStockApply.parseRuntimeParam` reads an
		// `ExtraParams` stock code from.
		message.addParam(new RequestParam2(
				21, sendCodeParam));
		MiddlewareProxy.sendTradeMessage(message);
	}

	private void initViews() {
		adapter = new TodayStockListAdapter(this, null);
		this.emptyNote = (TextView) findViewById(R.id.empty_note);
		this.stockList = (ListView) findViewById(R.id.today_new_stock_list);
		this.stockList.setAdapter(adapter);
		this.stockList.setOnItemClickListener(this);
		if (adapter == null) {
			adapter = new TodayStockListAdapter(this, null);
		}
		// The screen metrics feed the column width used in `fillRowViews`.
		displayMetrics = new DisplayMetrics();
		windowManager = (WindowManager) this.getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	}

	public void showDialog(String title, String message, Context context) {
		post(new ConfirmDialogTask2(this, title, message));
	}

	@Override
	public void onRemove() {
		InstanceRegistry.unregister(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void request() {
		// Non-xy accounts post the query as a task; xy accounts send the command directly with a
		// fresh instance id and an empty request string.
		if(!AccountManager.getInstance().getAccount().isXy()){
			postReload();
		}else{
			MiddlewareProxy.sendCommand(WeituoStockApply.FRAME_ID, WeituoStockApply.TODAY_NEW_STOCKLIST_PAGE_ID, getInstanceId(),"");
		}
	}
	
	private void postReload(){
		post(new StockQueryRequestTask(this));
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
		emptyNote.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	public int OnNotifyProcess(String dialog) {

		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	private int getInstanceId() {
		int instanceId = -1;
		try {
			// A `RequestException` is printed and leaves -1 as the id.
			instanceId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		instanceNo = instanceId;
		return instanceId;
	}

	public void showRetMsgDialog(int retCode,String retMsg) {
		AlertDialog.Builder btn = new AlertDialog.Builder(this.getContext()).setTitle(
				getResources().getString(R.string.revise_notice)).setMessage(retMsg);
		// The positive button hands `retCode` to `RepurchaseConfirmClickListener`.
		btn.setPositiveButton("确定", new RepurchaseConfirmClickListener(this,retCode)).create().show();
	}

	private void parseStockList(DataTable stockTable) {
		ArrayList<StockRow> rows = new ArrayList<StockRow>();
		int rowCount = stockTable.getRowCount();

		// Builds one `StockRow` per table row, filling every `ApplyColumnType` column by indexing
		// that column's arrays with the row number.
		for (int i = 0; i < rowCount; i++) {
			StockRow row = new StockRow(this);
			for (int j = 0; j < ApplyColumnType.values().length; j++) {
				String[] str_array = stockTable.getStringRow(ApplyColumnType
						.values()[j].getCode());
				int[] int_array = stockTable.getIntRow(ApplyColumnType
						.values()[j].getCode());
				// A missing string column leaves null and a missing int column leaves -1; a null
				// entry inside a present column becomes "".
				String str_value = null;
				int int_value = -1;
				if (str_array != null && str_array.length > 0) {
					str_value = str_array[i];
					if (str_value == null)
						str_value = "";
				}

				if (int_array != null && int_array.length > 0) {
					int_value = int_array[i];
				}

				row.set(ApplyColumnType.values()[j].getCode(), str_value,
						int_value);
			}
			rows.add(row);
		}
		// The row list and count go to `ListRefreshTask` through the handler, which updates the
		// list.
		handler.post(new ListRefreshTask(this, rowCount, rows));
	}

	/**
	 * 向列表项写入一行数据
	 * 
	 * @param v
	 * @param row
	 */
	private void fillRowViews(View v, final StockRow row) {
		if (ApplyColumnType.values().length > 0 && row != null) {
			// Each column gets the screen width divided by 4.2; a 1080 px screen gives about 257
			// px, or 0 if the metrics were never set.
			float screenWidth = displayMetrics != null ? displayMetrics.widthPixels * 1.0f
					/ 4.2f : 0.0f;//4.2均分
			int childSize = ApplyColumnType.values().length;
			for (int i = 0; i < childSize; i++) {
				TextView textView = null;
				// Columns 0 and 1 map to `result1` and `result0` in swapped order, then 2, 3 and 4
				// to `result2`, `result4` and `result6`; higher indexes get no view.
				switch (i) {
				case 0:
					textView = (TextView) v.findViewById(R.id.result1);
					break;
				case 1:
					textView = (TextView) v.findViewById(R.id.result0);
					break;
				case 2:
					textView = (TextView) v.findViewById(R.id.result2);
					break;
				case 3:
					textView = (TextView) v.findViewById(R.id.result4);
					break;
				case 4:
					textView = (TextView) v.findViewById(R.id.result6);
					break;
				}
				String text = row.getText(ApplyColumnType.values()[i].getCode());
				if (text == null)
					text = "";
				int color = row.getColor(ApplyColumnType.values()[i].getCode());
				if (textView != null) {
					textView.setText(text);
					textView.setTextColor(ScreenUtil.getColor(color, getContext()));
				}
				TextFitter.fit(textView, text, textView.getTextSize(),
						screenWidth);

			}

		}

	}

	/**
	 * Static bridges give the posted tasks and adapters access to this view's private fields and
	 * its row-filling method.
	 */
	public static int getStatusCode(XinguShengouToday today) {
		return today.statusCode;
	}

	public static void accessFillRowViews(XinguShengouToday today, View v, StockRow row) {
		today.fillRowViews(v, row);
	}

	public static String getMessage(XinguShengouToday today) {
		return today.message;
	}

	public static int getInstanceNo(XinguShengouToday today) {
		return today.instanceNo;
	}

	public static TextView getEmptyNote(XinguShengouToday today) {
		return today.emptyNote;
	}

	public static ListView getStockList(XinguShengouToday today) {
		return today.stockList;
	}
}
