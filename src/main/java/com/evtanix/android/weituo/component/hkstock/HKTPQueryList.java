/*
 * Shows a paged query table, optionally filtered by a start and end date, for the market named in
 * marketType. parseRuntimeParam must run first: it sets requestType, functionId, noDateRange and
 * the date picker's visibility. request then checks the login, sets both dates to today and calls
 * queryData, which sends the first 20 rows. Replies reach receive, which hands tables to
 * HKTPHandler by message. The static accessors at the end expose private state and buildTable to
 * that handler and to the date listeners, which are built with this view.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.TableAdapter;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ColumnParam;
import com.evtanix.optimize.HKTPStartDateListener;
import com.evtanix.optimize.HKTPEndDateListener;
import com.evtanix.optimize.ErrorUpdater;
import com.evtanix.optimize.TableUpdater;
import com.evtanix.optimize.NoDataUpdater;
import com.evtanix.optimize.TableData;
import com.evtanix.optimize.HKTPHandler;
import com.evtanix.optimize.StockJumpData;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Calendar;

public class HKTPQueryList extends ColumnDragableTableWeiTuo implements
		View.OnClickListener, View.OnFocusChangeListener, PageComponent, DataReceiver {

	/**
	 * The two edits show dates in yyyy-MM-dd form, while startDate and endDate hold the compact
	 * yyyyMMdd form used in request text.
	 */
	private EditText startDateEdit = null;

	private EditText endDateEdit = null;

	private DatePickerDialog.OnDateSetListener startDateListener, endDateListener;

	/**
	 * Holds the subtitle of the last NamedItem reply, which other classes read back through
	 * getResponseData.
	 */
	private String responseData = ""; 
	private String startDate = null;
	private String endDate = null;
	private String startDateDisplay = null;
	private String endDateDisplay = null;
	/**
	 * These are the message codes sent to the HKTPHandler: one for a received table, one for the
	 * login prompt.
	 */
	public static final int UPDATE_TABLE_DATA = 3;
	public static final int HANDLER_LOGIN_FIRST = 4;
	private int[] columnIndexes;
	private int[] columnIds;
	private String[] columnNames=null;
	private LinearLayout dateLayout;

	private HKTPHandler handler;
	private Button backButton, queryButton;
	private ImageView startDateIcon, endDateIcon;
	/**
	 * Both stay -1 unless parseRuntimeParam matches one of its menu ids.
	 */
	private int requestType = -1;
	private int functionId = -1;
	/**
	 * These are appended after requestFormatFour to carry the start and end dates as controls 2
	 * and 3 of a date-range request.
	 */
	public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
	public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
	/**
	 * Built by queryData for a date-range query and reused unchanged by getRequestText when later
	 * pages are fetched.
	 */
	StringBuffer requestSuffix = null;
	private boolean noDateRange = false;
	/**
	 * The value "sgt" switches request building to RequestBuilder. Any other value uses the format
	 * strings below.
	 */
	private String marketType = "ggt";
	/**
	 * In both formats, the first %s is the start row and the second is the row count.
	 */
	private static String requestFormatTwo = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s" +
			"\nctrlid_1=36695\nctrlvalue_1=%s" ;
	private static String requestFormatFour = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s" +
			"\nctrlid_1=36695\nctrlvalue_1=%s" ;

	/**
	 * These are paired by position with the args passed to RequestBuilder: start, size and market
	 * for the simple list, and start, size, start date, end date and market for the range list.
	 */
	private static final int[] simpleFieldIds = {
		36694, 36695, 2167
	};
	private static final int[] rangeFieldIds = {
		36694, 36695, 36633, 36634, 2167
	};

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	public HKTPQueryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public HKTPQueryList(Context context) {
		super(context);
	}

	private void initViews() {

		// The handler is created first because loginFirst and receive both post messages to it.
		handler = new HKTPHandler(this);
		backButton = (Button) findViewById(R.id.btnFh);
		backButton.setOnClickListener(this);
		dateLayout = (LinearLayout) findViewById(R.id.datepickerui);
		queryButton = (Button) findViewById(R.id.btn_cx);
		queryButton.setOnClickListener(this);

		startDateIcon = (ImageView) findViewById(R.id.start_date_iv);
		startDateIcon.setOnClickListener(this);
		endDateIcon = (ImageView) findViewById(R.id.end_date_iv);
		endDateIcon.setOnClickListener(this);
		startDateEdit = (EditText) findViewById(R.id.start_date_et);
		startDateEdit.setOnClickListener(this);
		startDateEdit.setOnFocusChangeListener(this);
		endDateEdit = (EditText) findViewById(R.id.end_date_et);
		endDateEdit.setOnClickListener(this);
		endDateEdit.setOnFocusChangeListener(this);


		// simpleListAdapter, listview, header and mHandler are inherited fields that are filled in
		// here.
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);

		startDateListener = new HKTPStartDateListener(this);
		endDateListener = new HKTPEndDateListener(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	protected void loadMoreIfNeeded() {
		if (model == null) {
			return;
		}
		super.loadMoreIfNeeded();
		int firstVisibleItem = listview.getFirstVisiblePosition();
		int lastVisibleItem = listview.getLastVisiblePosition();
		int offset = model.offset; // last offset
		// Because && binds tighter than ||, a refetch fires when the first visible row is above
		// the loaded window, or when the last visible row is past its end and rows exist. Example:
		// with offset 0 and rowCount 20, a last visible row of 20 triggers a request.
		if (firstVisibleItem < offset
				|| lastVisibleItem >= offset + model.rowCount
				&& model.rowCount > 0) {
			mBusy = true;
			MiddlewareProxy.request(requestType,
					adjustFunctionId(startDate, endDate, functionId), getInstanceId(), getRequestText());
		}
	}
	
	@Override
	public void request() {
		if (!AccountManager.getInstance().getSession().isLoggedIn()) {
			loginFirst();
		} else {
			int instanceId = getInstanceId();
			// Calendar months are zero-based; both formatters add 1 to them.
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			startDate = formatDateCompact(year, month, day);
			startDateDisplay = formatDateDisplay(year, month, day);
			startDateEdit.setText(startDateDisplay);
			endDate = formatDateCompact(year, month, day);
			endDateDisplay = formatDateDisplay(year, month, day);
			endDateEdit.setText(endDateDisplay);
			queryData();
		}
	}

	//handler login first
	private void loginFirst() {
		// The handler is told to prompt for login, then request 2602 is sent with its flag
		// cleared.
		Message m = new Message();
		m.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(m);
		RequestMessage requestMessage = new RequestMessage(0,
				2602);
		requestMessage.setFlag(false);
		MiddlewareProxy.sendMessage(requestMessage);
	}

	/**
	 * Always asks for the first page: start row 0 and 20 rows.
	 */
	private void queryData() {
		String requestText;
		if (noDateRange) {
			if("sgt".equals(marketType)){
				String[] args = {Integer.toString(0), Integer.toString(20), marketType};
				requestText = RequestBuilder.build(simpleFieldIds, args).build();
			}
			else{
				requestText = String.format(requestFormatTwo,
					0, 20);
			}
			MiddlewareProxy.request(requestType, functionId, getInstanceId(),
					requestText);
		} else {
			String startDate = this.startDate;
			String endDate = this.endDate;
			// Comparing the dates as integers works because yyyyMMdd keeps date order. For
			// example, 20110701 < 20110715. A start date later than the end date shows a toast and
			// sends nothing.
			int startInt = Integer.parseInt(startDate);
			int endInt = Integer.parseInt(endDate);
			if (startInt > endInt) { // time check
				Toast.makeText(getContext(), "开始时间不能大于结束时间", 4000).show();
			} else {
				if ("sgt".equals(marketType)) {
					String[] args = { Integer.toString(0),
							Integer.toString(20), startDate, endDate, marketType };
					requestText = RequestBuilder.build(rangeFieldIds, args).build();
				} else {
					requestSuffix = new StringBuffer(BUTTON_REQUEST_1);
					requestSuffix.append(startDate).append(BUTTON_REQUEST_2)
							.append(endDate);
					requestText = String.format(requestFormatFour,
							0, 20) + requestSuffix.toString();
				}
				// This local variable shadows the field, so the adjusted id applies only to this
				// request and the field keeps its configured value.
				int functionId = adjustFunctionId(startDate, endDate,
						this.functionId);
				MiddlewareProxy.request(requestType, functionId, getInstanceId(),
						requestText);
			}
		}
	}

	private String getRequestText() {
		String str=null;
		int start = 0;
		int size = 100;
		// The fetch window reaches 20 rows above the first visible row and is capped at 100 rows.
		// Example: with first visible row 50 and last 60, start is 30 and size is min(50, 100) =
		// 50.
		if (model != null && model.rowCount > 0) {
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			start = Math.max(first - 20, 0);
			size = Math.min(last - first + 40, 100);
		}
		PageJumpInfo pageOutInfo = ((HexinApplication) getContext().getApplicationContext())
				.getPageJumpInfo();
		// A recorded page-jump position overrides the computed start row but not the size.
		if (pageOutInfo != null && pageOutInfo.position != -1) {
			start = pageOutInfo.position;
		}
		if("sgt".equals(marketType)){
			if (noDateRange) {
				String[] args = { Integer.toString(start), Integer.toString(size), marketType };
				str = RequestBuilder.build(simpleFieldIds, args).build();
			} else {
				String[] args = { Integer.toString(start), Integer.toString(size), startDate, endDate, marketType } ;
				str = RequestBuilder.build(rangeFieldIds, args).build();
			}
		}
		else{
			if (noDateRange) {
				str = String.format(requestFormatTwo,
						start, size);
			} else {
				str = String.format(requestFormatFour,
						start, size) + requestSuffix;
			}
		}
		return str;
	}

	/**
	 * show date picker
	 */
	private void showDatePicker(int i){
		// Argument 1 opens the start-date picker and 2 the end-date picker; any other value shows
		// nothing. The picker begins at today unless a stored compact date exists. That date is
		// split back into parts with the month made zero-based, so "20110715" gives 2011, 6 and
		// 15.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = null;
		if (i == 1) {
			if (startDate != null) {
				year = Integer.parseInt(startDate.substring(0, 4));
				month = Integer.parseInt(startDate.substring(4, 6)) - 1;
				day = Integer.parseInt(startDate.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), startDateListener,
					year, month, day);
		} else if (i == 2) {
			if (endDate != null) {
				year = Integer.parseInt(endDate.substring(0, 4));
				month = Integer.parseInt(endDate.substring(4, 6)) - 1;
				day = Integer.parseInt(endDate.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), endDateListener,
					year, month, day);
		}
		if (dialog != null)
			dialog.show();
	}

	/**
	 * format date like 20110715
	 */
	private String formatDateCompact(int year, int month, int day) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append(padTwo(month + 1)).append(padTwo(day));
		return sb.toString();
	}

	/**
	 * format date like 2011-07-15
	 */
	private String formatDateDisplay(int year, int month, int day) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-").append(padTwo(month + 1)).append("-")
				.append(padTwo(day));
		return sb.toString();
	}

	/**
	 * Pads values 0 to 9 with a leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	private static String padTwo(int i) {
		return i >= 10 ? String.valueOf(i) : "0" + String.valueOf(i);
	}

	/**
	 * adjust function id
	 */
	private int adjustFunctionId(String startDate, String endDate,
			int functionId) {
		// The function id changes only for a single-day range that equals the value from
		// StringUtils.getMarketCode(). In that case, request type 3336 uses 21615 instead of
		// 21633, and 3337 uses 21614 instead of 21632. Every other case returns the passed id
		// unchanged.
		if (TextUtils.equals(startDate, endDate)) {
			String currentDate = StringUtils.getMarketCode();
			if (TextUtils.equals(startDate, currentDate)) {
				if (requestType == 3336) {
					functionId = 21615;
				} else if (requestType == 3337) {
					functionId = 21614;
				}
			}
		}
		return functionId;
	}

	//get weituo instance id to register
	private int getInstanceId() {
		// Returns -1 if registration throws RequestException.
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	// handle query result
	private void buildTable(DataTable table) {

		if (table instanceof DataTable) {
			int rows = table.getRowCount();
			int cols = table.getColCount();
			String[] names = table.getNames();
			int[] indices = table.getIndices();
			if (indices == null) {
				return;
			}
			// Every entry of columnIndexes is set to -1 here and nothing in this method changes
			// it.
			columnIndexes = new int[indices.length];
			for(int i=0;i < indices.length;i++){
				columnIndexes[i] = -1; 
			}
			int[][] intValues = new int[rows][indices.length];
			String[][] strings = new String[rows][indices.length];
			if (rows >= 0) {
				int col = indices.length;
				// Copies the table column by column, following the order in indices. A column
				// missing either its string or int row is skipped, leaving null strings and zero
				// ints. Empty strings are shown as "--".
				for (int i = 0; i < col; i++) {
					int idx = indices[i];
					String[] scol = table.getStringRow(idx);
					int[] icol = table.getIntRow(idx);
					if (scol == null || icol == null) {
						continue;
					}
					for (int k = 0; k < rows; k++) {
						if("".equals(scol[k])){
							strings[k][i] = "--";
						}else{
							strings[k][i] = scol[k];
						}
						intValues[k][i] = icol[k];
					}
				}
				TableData simpleTableData = new TableData(HKTPQueryList.this);
				simpleTableData.indices = indices; // each col id
				simpleTableData.rowCount = rows;
				simpleTableData.colCount = cols;
				simpleTableData.stringValues = strings;
				simpleTableData.intValues = intValues;
				simpleTableData.names = names; // col names
				// The model always starts at offset 0 and holds every row received, so
				// loadMoreIfNeeded measures the visible rows against this single window.
				simpleTableData.totalRows = rows;
				simpleTableData.offset = 0;
				simpleListAdapter
						.setData(simpleTableData);
				model = simpleTableData;

				mHandler.post(new TableUpdater(this, model, names));
				// The table update is posted to mHandler. An empty result also posts NoDataUpdater
				// to this view.
				if (rows == 0 || cols == 0) {
					post(new NoDataUpdater(this));
				}
			}
		}
	}

	@Override
	public void receive(QuoteBase quote) {
		// Tables are not built here; they go to the handler as UPDATE_TABLE_DATA messages. A
		// NamedItem reply is kept as responseData and shown through ErrorUpdater.
		if (quote instanceof DataTable) {
			DataTable table = (DataTable) quote;
			Message m = new Message();
			m.what = UPDATE_TABLE_DATA;
			m.obj = table;
			handler.sendMessage(m);
		} else if (quote instanceof NamedItem) {
			responseData = ((NamedItem) quote).getSubtitle();
			this.post(new ErrorUpdater(this));
		}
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
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		int is_ggtriqi = MiddlewareProxy.getSettingsStore().getInt("is_ggtriqi", 0);//是否可修改日期范围 0：否 1：是
		// Only type-5 params are handled. A ColumnParam supplies both the market and the menu id,
		// while a bare Integer supplies only the id and keeps the current market.
		if (param == null || param.getType() != 5) {
			return;
		}
		int menuId = -1;

		if (param.getValue() instanceof ColumnParam) {
			marketType = ((ColumnParam)param.getValue()).name;
			menuId = ((ColumnParam)param.getValue()).id;
		} 
		else if (param.getValue() instanceof Integer) {
			 menuId = ((Integer)param.getValue());
		}
		
		// Unknown menu ids leave the earlier settings unchanged. Ids 3318 and 3199 switch to the
		// undated list and hide the date bar. Ids 3316 and 3317 stay date-ranged but hide the date
		// bar unless the is_ggtriqi setting is non-zero, so they query today only. Ids 3336 and
		// 3337 keep the date bar visible.
		switch (menuId) {
		case 3318:
			requestType = 3318;
			functionId = 21618;
			dateLayout.setVisibility(View.GONE);
			noDateRange = true;
			break;
		case 3199:
			requestType = 3199;
			functionId = 21619;
			dateLayout.setVisibility(View.GONE);
			noDateRange = true;
			break;
		case 3316:
			requestType = 3316;
			functionId = 21614;
			if (is_ggtriqi == 0) {
				dateLayout.setVisibility(View.GONE);
			}
			break;
		case 3336:
			requestType = menuId;
			functionId = 21633;
			break;
		case 3337:
			requestType = menuId;
			functionId = 21632;
			break;
		case 3317:
			requestType = 3317;
			functionId = 21615;
			if (is_ggtriqi == 0) {
				dateLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onRemove() {
		InstanceRegistry.unregister(this);
	}

	@Override
	public void onClick(View v) {
		// The icon and the edit field open the same picker. The query button re-runs queryData
		// from the first page with the current dates.
		switch (v.getId()) {
		case R.id.btnFh:
			MiddlewareProxy.sendMessage(new BackEvent(1));
			break;
		case R.id.start_date_iv:
		case R.id.start_date_et:
			showDatePicker(1);
			break;
		case R.id.end_date_iv:
		case R.id.end_date_et:
			showDatePicker(2);
			break;
		case R.id.btn_cx:
			queryData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Opening the picker on focus lets the date be chosen when the edit gains focus without a
		// click.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.start_date_et:
				showDatePicker(1);
				break;
			case R.id.end_date_et:
				showDatePicker(2);
				break;
			}
		}
	}

	/**
	 * These static accessors let helper classes reach the private fields and formatters.
	 */
	public static void handleResult(HKTPQueryList actual, DataTable table) {
		actual.buildTable(table);
	}

	public static String getResponseData(HKTPQueryList actual) {
		return actual.responseData;
	}

	public static String setStartDate(HKTPQueryList actual, String str) {
		actual.startDate = str;
		return actual.startDate;
	}

	public static String setStartDateDisplay(HKTPQueryList actual, String str) {
		actual.startDateDisplay = str;
		return actual.startDateDisplay;
	}

	public static String getStartDateDisplay(HKTPQueryList actual) {
		return actual.startDateDisplay;
	}
	
	public static EditText getStartDateEdit(HKTPQueryList actual) {
		return actual.startDateEdit;
	}

	public static String setEndDate(HKTPQueryList actual, String str) {
		actual.endDate = str;
		return actual.endDate;
	}

	public static String setEndDateDisplay(HKTPQueryList actual, String str) {
		actual.endDateDisplay = str;
		return actual.endDateDisplay;
	}

	public static String getEndDateDisplay(HKTPQueryList actual) {
		return actual.endDateDisplay;
	}

	public static EditText getEndDateEdit(HKTPQueryList actual) {
		return actual.endDateEdit;
	}

	public static int[] getColumnIndexes(HKTPQueryList actual) {
		return actual.columnIndexes;
	}

	public static int[] getColumnIds(HKTPQueryList actual) {
		return actual.columnIds;
	}

	public static String[] getColumnNames(HKTPQueryList actual){
		return actual.columnNames;
	}

	public static String formatDateCompact(HKTPQueryList actual, int year, int month, int day) {
		return actual.formatDateCompact(year, month, day);
	}

	public static String formatDateDisplay(HKTPQueryList actual, int year, int month, int day) {
		return actual.formatDateDisplay(year, month, day);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps act only in the undated list modes, and only on rows inside the loaded window. The
		// position is shifted by the model's leading count before cells are read by field id.
		// Request type 3318 jumps to page 3197 with a declare item. Request type 3199 jumps to
		// page 3198 with stock info for "ggt", or to page 3338 with company info otherwise.
		if(noDateRange){
			if(model==null){
				return;
			}
			if(position >= model.offset &&
					position < model.offset+model.rowCount){
				StockJumpData jumpData = new StockJumpData(this);
				jumpData.marketType = marketType;
				if(requestType == 3318){
					int countLead = model.getLeadingCount();
					if(countLead > 0){
						position -= countLead;
					}
					jumpData.firstText = model.getCell(position, 2102);
					jumpData.secondText = model.getCell(position, 2622);
					jumpData.thirdText = model.getCell(position, 2135);
					RequestMessage m = new RequestMessage(1,
							 3197);//page id
					if (m != null) {
						m.setParam(new RequestParam2(0, jumpData.toDeclareItem()));
						MiddlewareProxy.sendMessage(m);
					}
				}
				else if(requestType == 3199){
					int countLead = model.getLeadingCount();
					if(countLead > 0){
						position -= countLead;
					}
					jumpData.firstText = model.getCell(position, 2102);
					jumpData.secondText = model.getCell(position, 2137);
					jumpData.fifthText = model.getCell(position, 2002);
					jumpData.sixthText = model.getCell(position, 2137);
					jumpData.seventhText = model.getCell(position, 2001);
					RequestMessage m = new RequestMessage(1,
							"ggt".equals(marketType) ? 3198:3338);//page id
					if (m != null) {
						m.setParam(new RequestParam2(0, "ggt".equals(marketType) ? jumpData.toStockInfo() : jumpData.toCompanyBhvInfo()));
						MiddlewareProxy.sendMessage(m);
					}
				}
			}
		}
	}
}
