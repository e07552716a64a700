/*
 * Shows the user's new-share subscription history for a chosen date range and status.
 * onPageFinishInflate must run first: it finds the views, wires clicks, creates the handler and
 * date listeners, and fills both date fields with the last seven days. Clicks open a date picker
 * or a status dialog. The query button checks the range, then sends a middleware request built
 * from the two dates and purchaseState. receive turns each reply into a Message for historyHandler
 * instead of touching views. The static accessors at the end let the separate listener and handler
 * classes read and change this page's private fields.
 */
package com.evtanix.android.component.zheshang;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.PurchaseEndDateListener;
import com.evtanix.optimize.PurchaseHistoryHandler;
import com.evtanix.optimize.PurchaseModeClickListener;
import com.evtanix.optimize.PurchaseStartDateListener;
import com.evtanix.optimize.NewStockPurchaseRecord;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.DialogHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 * 新股申购委托
 */
public class NewStockHistoryPurchase extends RelativeLayout implements
		PageComponent, DataReceiver, View.OnClickListener {

	/**
	 * Labels for the single-choice status dialog; selectedStateIndex points into this array.
	 */
	private final static String[] purchaseStates = new String[] { "申购成功",
		"中签成功" };
	/**
	 * Field ids handed to RequestBuilder together with the three values from getRequestStr: start
	 * date, end date and status.
	 */
	private final static int[] purchaseIds = new int[] { 36633, 36634, 3630,};
	private Context context;

	private TextView startDateView;
	private TextView endDateView;
	private TextView purchaseStateView;
	private TextView noDataView;
	private Button queryButton;

	private View startDateArea;
	private View endDateArea;
	private View purchaseStateArea;

	private ListView listView;

	/**
	 * Status code sent as the third request value; it starts at 2 and changes only through
	 * setPurchaseState.
	 */
	private int purchaseState = 2;

	/**
	 * Checked row of the status dialog; 0 preselects the first label.
	 */
	private int selectedStateIndex = 0;

	/**
	 * Built at construction time, before any view exists, so it may only read the page's fields
	 * when the dialog is clicked.
	 */
	private DialogInterface.OnClickListener stateClickListener = new PurchaseModeClickListener(this);
	
	private AlertDialog.Builder stateDialogBuilder;
	private PurchaseHistoryHandler historyHandler;
	private DatePickerDialog.OnDateSetListener startDateListener;
	private DatePickerDialog.OnDateSetListener endDateListener;

	

	public NewStockHistoryPurchase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NewStockHistoryPurchase(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 页面布局结束后调用
	 */
	public void onPageFinishInflate() {
		startDateView = (TextView) findViewById(R.id.tv_start_date);
		endDateView = (TextView) findViewById(R.id.tv_end_date);
		purchaseStateView = (TextView) findViewById(R.id.tv_purchase_state);
		noDataView = (TextView) findViewById(R.id.no_data_notice);
		queryButton = (Button) findViewById(R.id.btn_query_history);
		startDateArea = findViewById(R.id.start_date_area);
		endDateArea = findViewById(R.id.end_date_area);
		purchaseStateArea = findViewById(R.id.purchase_state_area);
		
		queryButton.setOnClickListener(this);
		startDateArea.setOnClickListener(this);
		endDateArea.setOnClickListener(this);
		purchaseStateArea.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.lv_stock_info);
		historyHandler = new PurchaseHistoryHandler(this);
		startDateListener = new PurchaseStartDateListener(this);
		endDateListener = new PurchaseEndDateListener(this);
		
		// One builder is reused for every status dialog; onClick sets the title and items again
		// each time before showing it.
		stateDialogBuilder = new AlertDialog.Builder(context);
		
		// Must follow the findViewById calls above, because it writes into the two date views.
		initDateFields();

	}

	/**
	 * Builds compact yyyyMMdd strings for today and for seven days earlier. Calendar.add rolls the
	 * month and year back as needed, so a day-of-month of 3 gives a start date late in the
	 * previous month.
	 */
	private String[] getInitDate() {
		Calendar calendar = Calendar.getInstance();
		String endDate = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1)
				+ padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		String startDate = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1)
				+ padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		return new String[] { startDate, endDate };

	}

	/**
	 * Zero-pads to two digits: 7 gives "07" and 12 gives "12"; used for both months and days.
	 */
	private static String padTwoDigits(int recievedMonth) {
		String month;
		if (recievedMonth >= 10) {
			month = String.valueOf(recievedMonth);
		} else {
			month = "0" + String.valueOf(recievedMonth);
		}
		return month;
	}
	
	/**
	 * Returns -1 when registration throws, and that -1 is still passed on to MiddlewareProxy.request.
	 */
	private int getInstanceId() {
        int instanceId = -1;
        try{
            instanceId = InstanceRegistry.register(this);
        }catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
	
	/**
	 * 组装请求参数：开始日期、结束日期、申购状态
	 * **/
	private String getRequestStr() {
		// The views hold yyyy-MM-dd text, and stripping the hyphens turns it into the compact
		// yyyyMMdd form the request uses.
		String startDate = startDateView.getText().toString().trim();
		String endDate = endDateView.getText().toString().trim();
		if (startDate != null) {
			startDate = startDate.replaceAll("-", "");
		}
		if (endDate != null) {
			endDate = endDate.replaceAll("-", "");
		}
		String[] params = { startDate, endDate, String.valueOf(purchaseState) };
		RequestBuilder builder = RequestBuilder.create(purchaseIds, params);
		return builder.build();
	}

	/**
	 * 初始化查询时间
	 */
	private void initDateFields() {
		// Converts the compact strings into the hyphenated display form that parseDateParts and
		// isDateRangeValid later read back.
		String[] date = getInitDate();
		String startDate = formatCompactDate(date[0]);
		String endDate = formatCompactDate(date[1]);

		startDateView.setText(startDate);
		endDateView.setText(endDate);
	}

	
	/**
	 * 格式化时间，传进来的为"yyyyMMdd"格式，传出去的为"yyyy-MM-dd"
	 */
	private String formatCompactDate(String source) {
		// If parsing fails the method returns "", which leaves the field blank; the picker then
		// won't open and the range check fails.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.CHINA);
		Date startDate;
		try {
			startDate = simpleDateFormat.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		// Calendar months are zero-based here, and formatDate adds the 1 back.
		return formatDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Takes a zero-based month, as Calendar and DatePicker callbacks give it: month 0, day 5 gives
	 * "...-01-05".
	 */
	private String formatDate(int calendarYear, int calendarMonth,
			int calendarDate) {
		return calendarYear + "-" + padTwoDigits(calendarMonth + 1) + "-"
				+ padTwoDigits(calendarDate);
	}

	/**
	 * Reads nine rows by field id and builds one record for each index below getRowCount. Each
	 * field is null-checked and length-checked, so a missing or short column gives "" instead of
	 * throwing.
	 */
	private ArrayList<NewStockPurchaseRecord> parseStockList(DataTable dataTable) {
		String[] date = dataTable.getStringRow(2104);
		String[] stockCodes = dataTable.getStringRow(3421);
		String[] stockNames = dataTable.getStringRow(2103);
		String[] purchaseStock = dataTable.getStringRow(2102);
		String[] stockState = dataTable.getStringRow(2126);
		String[] stockTypes = dataTable.getStringRow(3420);
		String[] purchasePrice = dataTable.getStringRow(2127);
		String[] actualPrice = dataTable.getStringRow(2111);
		String[] purchaseAmount = dataTable.getStringRow(2105);

		ArrayList<NewStockPurchaseRecord> list = new ArrayList<NewStockPurchaseRecord>();
		for (int i = 0; i < dataTable.getRowCount(); i++) {
			NewStockPurchaseRecord stockInfo = new NewStockPurchaseRecord();
			stockInfo.purchaseDate = date != null && date.length > i ? date[i] : "";
			stockInfo.purchaseResult = stockCodes != null && stockCodes.length > i ? stockCodes[i]
					: "";
			stockInfo.stockName = stockNames != null && stockNames.length > i ? stockNames[i]
					: "";
			stockInfo.stockCode = purchaseStock != null && purchaseStock.length > i ? purchaseStock[i]
					: "";
			stockInfo.quantity = stockState != null && stockState.length > i ? stockState[i]
					: "";
			stockInfo.state = stockTypes != null && stockTypes.length > i ? stockTypes[i]
					: "";
			stockInfo.purchasePrice = purchasePrice != null && purchasePrice.length > i ? purchasePrice[i]
					: "";
			stockInfo.numberQuantity = actualPrice != null && actualPrice.length > i ? actualPrice[i]
					: "";
			stockInfo.startNumber = purchaseAmount != null && purchaseAmount.length > i ? purchaseAmount[i]
					: "";
			list.add(stockInfo);
		}
		return list;
	}

	/**
	 * Expects yyyy-MM-dd text and reads fixed positions: year 0–4, month 5–7 (1-based), day 8–10.
	 * Empty text or text shorter than 10 characters gives null. Non-digits at those positions
	 * throw NumberFormatException.
	 */
	private int[] parseDateParts(String dateStr) {
		if (!TextUtils.isEmpty(dateStr)) {
			String dateValueStr = dateStr.trim();
			if (dateValueStr.length() >= 10) {
				int dateValueYear = Integer.parseInt(dateValueStr.substring(0,
						4));
				int dateValueMonth = Integer.parseInt(dateValueStr.substring(5,
						7));
				int dateValueDay = Integer.parseInt(dateValueStr.substring(8,
						10));
				return new int[] { dateValueYear, dateValueMonth, dateValueDay };
			}

		}
		return null;
	}

	public int OnNotifyProcess(String data) {
		return 0;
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
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void request() {
		// Sends the same request as the query button, but without the date-range check.
		MiddlewareProxy.request(3055, 20445,	getInstanceId(), getRequestStr());
	}

	@Override
	public void unlock() {

	}

	@Override
	public void receive(QuoteBase quoteBase) {
		// A table with no rows sends what 0. Otherwise the parsed list goes out as what 1, and a
		// NamedItem's subtitle goes out as what -1. Any other reply type is ignored.
		if (quoteBase instanceof DataTable) {
			DataTable data = (DataTable) quoteBase;
			if(data.getRowCount() == 0){
				historyHandler.sendEmptyMessage(0);
			}else{
				ArrayList<NewStockPurchaseRecord> list = parseStockList(data);
				Message message = new Message();
				message.what = 1;
				message.obj = list;
				historyHandler.sendMessage(message);
			}
		}else if(quoteBase instanceof NamedItem){
			NamedItem item = (NamedItem) quoteBase;
			Message message = new Message();
			message.what = -1;
			message.obj = item.getSubtitle();
			historyHandler.sendMessage(message);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_date_area:
			showDatePicker(1);
			break;
		case R.id.end_date_area:
			showDatePicker(2);
			break;
		case R.id.purchase_state_area:
			// Passing selectedStateIndex keeps the last choice checked when the dialog reopens.
			stateDialogBuilder.setTitle("请选择申购状态").setSingleChoiceItems(purchaseStates, selectedStateIndex,stateClickListener);
			stateDialogBuilder.show();
			break;
		case R.id.btn_query_history:
			if (isDateRangeValid()) {
				// The request is sent only when the start date is on or before the end date;
				// otherwise an error dialog appears.
				MiddlewareProxy.request(3055, 20445,getInstanceId(), getRequestStr());
			}else{
				DialogHelper.showMessage(context, "错误", "查询开始日期晚于结束日期");
			}
			break;

		}
	}

	/**
	 * 显示时间选择框
	 * @param dateVIewType 1：选择开始日期，2：选择结束日期
	 */
	private void showDatePicker(int dateVIewType) {
		// The fields store 1-based months while DatePickerDialog wants zero-based, hence the "-
		// 1". When the field text can't be parsed, dialog stays null and nothing is shown.
		DatePickerDialog dialog = null;
		if (dateVIewType == 1) {
			String dateText = startDateView.getText().toString();
			int[] dateValue = parseDateParts(dateText);

			if (dateValue != null && dateValue.length >= 3) {
				int dateValueYear = dateValue[0];
				int dateValueMonth = dateValue[1];
				int dateValueDay = dateValue[2];
				dialog = new DatePickerDialog(getContext(), startDateListener,
						dateValueYear, dateValueMonth - 1, dateValueDay);
			}
		} else if (dateVIewType == 2) {
			String dateText = endDateView.getText().toString();
			int[] dateValue = parseDateParts(dateText);
			if (dateValue != null && dateValue.length >= 3) {
				int dateValueYear = dateValue[0];
				int dateValueMonth = dateValue[1];
				int dateValueDay = dateValue[2];

				dialog = new DatePickerDialog(getContext(), endDateListener,
						dateValueYear, dateValueMonth - 1, dateValueDay);
			}

		}
		if(dialog!=null){
		dialog.show();
		}
	}

	/**
	 * 日期范围是否合法
	 */
	private boolean isDateRangeValid() {
		boolean isValid = true;
		String startDate = startDateView.getText().toString().trim();
		String endDate = endDateView.getText().toString().trim();
		// The pattern matches the display form written by formatDate. A blank or malformed field
		// makes parse throw, and the method returns false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date startDateValue = null;
		Date endDateValue = null;
		try {
			startDateValue = format.parse(startDate);
			endDateValue = format.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

		// compareTo returns a value below 1 when the start is earlier or equal, so a one-day range
		// (start equals end) is accepted.
		isValid = startDateValue != null && startDateValue.compareTo(endDateValue) < 1;

		return isValid;
	}

	/**
	 * Static bridges for the helper listener and handler classes, which have no access to the
	 * private members.
	 */
	public static String formatDateOf(NewStockHistoryPurchase page, int year, int month, int day) {
		return page.formatDate(year, month, day);
	}

	public static TextView getStartDateView(NewStockHistoryPurchase page) {
		return page.startDateView;
	}

	public static TextView getEndDateView(NewStockHistoryPurchase page) {
		return page.endDateView;
	}

	public static Context getContext(NewStockHistoryPurchase page) {
		return page.context;
	}

	public static ListView getListView(NewStockHistoryPurchase page) {
		return page.listView;
	}

	public static TextView getNoDataView(NewStockHistoryPurchase page) {
		return page.noDataView;
	}

	public static TextView getPurchaseStateView(NewStockHistoryPurchase page) {
		return page.purchaseStateView;
	}

	public static String[] getPurchaseStates() {
		return purchaseStates;
	}

	public static void setPurchaseState(NewStockHistoryPurchase page, int state) {
		page.purchaseState = state;
	}

	public static void setSelectedStateIndex(NewStockHistoryPurchase page, int index) {
		page.selectedStateIndex = index;
	}
}
