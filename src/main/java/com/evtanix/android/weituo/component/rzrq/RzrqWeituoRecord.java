/*
 * Shows margin-trading order, deal, debt and cancel tables in a draggable list. A styled mode
 * attribute, read at inflate time, decides which widgets exist. A page parameter, read at runtime,
 * decides which query kind is sent. _request picks a server request from mode and queryKind, and
 * receive passes replies to RzrqRecordHandler as message 2 for tables and message 3 for dialog
 * items. The static access methods give the outside listener, runnable and handler classes entry
 * to private state, including setTableStruct and dispatchResponse. setTableStruct builds the model
 * that paging and row clicks read, and in mode 2 it also fills the row copies used to build cancel
 * requests.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.ChicangItemSelectListener;
import com.evtanix.optimize.ChicangItem;
import com.evtanix.optimize.StockSelectionListener;
import com.evtanix.optimize.TableItemClickListener;
import com.evtanix.optimize.RzrqRecordTitleRunnable;
import com.evtanix.optimize.RzrqRecordEndDateListener;
import com.evtanix.optimize.RzrqRecordDialogOkListener;
import com.evtanix.optimize.RzrqRecordDialogDismissListener;
import com.evtanix.optimize.RzrqRecordResponseRunnable;
import com.evtanix.optimize.RzrqRecordHeaderRunnable;
import com.evtanix.optimize.RzrqRecordEmptyRunnable;
import com.evtanix.optimize.RzrqRecordMsgOkListener;
import com.evtanix.optimize.RzrqRecordAlertOkListener;
import com.evtanix.optimize.RzrqRecordStartDateListener;
import com.evtanix.optimize.RzrqRecordTableModel;
import com.evtanix.optimize.RzrqRecordHandler;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 融资融券委托记录
 */
public class RzrqWeituoRecord extends ColumnDragableTableWeiTuo implements View.OnClickListener,
		PageComponent, ComponentContainer, DataReceiver, ChicangItemSelectListener, StockSelectionListener {

	/**
	 * Read once in init from the styled attribute. 0 has a back button and a title view; 0, 1 and
	 * 2 use the position list component; other values build their own list view; 2 is cancel mode;
	 * 3 and 4 are debt queries.
	 */
	private int mode;
	private String title = "委托撤单";
	/**
	 * Set by initViews for modes 3 and 4 and by parseRuntimeParam from a page id. It stays -1 when
	 * that id is not listed, so mode 0 then sends no query.
	 */
	private int queryKind;
	private boolean foregroundShown = false;
	/**
	 * Built on a row click in mode 2 and read by outside callbacks through accessSelectionRequest.
	 */
	private StringBuffer selectionRequest = null;// 撤单请求
	/**
	 * Text for the cancel confirmation; postResponseMessage reads it only for id 1965.
	 */
	private StringBuffer confirmMessage = null;// 撤单请求确认消息
	private Button btnRefresh;// 刷新按钮
	private Button btnBack;// 返回按钮
	private TextView titleView;// 功能界面标题
	private RzrqChicangListComponent chicangList;// 持仓列表
	private RzrqRecordHandler handler;
	/**
	 * Per-row copies built in mode 2. Cleared when a table arrives with start index -1 and when
	 * Query passes its date checks.
	 */
	private ArrayList<ChicangItem> rowList;
	/**
	 * Column 2135 of the latest table in mode 2, indexed by the same row position as rowList.
	 */
	private String[] entrustIds;
	/**
	 * Stays -1 until the first table arrives, then takes that table's sort extra, or 0 when it has
	 * none.
	 */
	private int sortType = -1;

	private LinearLayout queryTimeLayout;// 查询筛选部分
	private EditText startDateEt, endDateEt;// 起始/截至日期输入框
	private ImageView startDateIv, endDateIv;// 起始/截至日期图标
	private String startDate = null;
	private String endDate = null;
	/**
	 * Set by the two date helpers. Compared with the date field text to decide whether a history
	 * request carries a body.
	 */
	private String todayDate = null;
	private Button btnQuery;// 查询按钮
	private static final int[] dateRangeDays = { 1, 2, 3, 5, 7 };
	/**
	 * Stored setting; 10000 selects the recent-week range and forces the date body into history
	 * requests.
	 */
	private int queryType;

	private String responseTitle, responseMessage;
	private TableItemClickListener innerTableListener;// 表格项点击监听
	/**
	 * Sum of column 3663 for each code in column 2102. getZjhqFzsl rebuilds it after each table
	 * while inZjhqPage is set.
	 */
	public HashMap<String, Integer> hmzjhqFzsl;// 按证券代码累计的数量
	// 用于表头
	private int[] columnColors;
	private int[] columnWidths;
	private String[] columnNames = null;

	// 起始日期选择监听
	private DatePickerDialog.OnDateSetListener startDateListener = new RzrqRecordStartDateListener(this);

	// 截至日期选择监听
	private DatePickerDialog.OnDateSetListener endDateListener = new RzrqRecordEndDateListener(this);

	/**
	 * Skips init, so mode stays 0 when the view is built from code without attributes.
	 */
	public RzrqWeituoRecord(Context context) {
		super(context);

	}

	public RzrqWeituoRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mode must be known before onFinishInflate, because initViews branches on it.
		init(context, attrs);
	}

	// 供外部回调类访问的方法
	public static int accessQueryKind(RzrqWeituoRecord record) {
		// These static accessors let the separate listener, runnable and handler classes read and
		// set private members. The two date setters return the value they store.
		return record.queryKind;
	}

	public static String accessFormatDate(RzrqWeituoRecord record, int year, int month, int day) {
		return record.formatDate(year, month, day);
	}

	public static String accessSetStartDate(RzrqWeituoRecord record, String date) {
		// Stores only the field; the EditText text is not touched here, so the two can differ
		// until the caller sets it.
		record.startDate = date;
		return date;
	}

	public static void accessSetTableStruct(RzrqWeituoRecord record, DataTable data) {
		record.setTableStruct(data);
	}

	public static void accessDispatchResponse(RzrqWeituoRecord record, NamedItem dialogMessage) {
		record.dispatchResponse(dialogMessage);
	}

	public static String accessTitle(RzrqWeituoRecord record) {
		return record.title;
	}

	public static String accessSetEndDate(RzrqWeituoRecord record, String date) {
		record.endDate = date;
		return date;
	}

	public static TextView accessTitleView(RzrqWeituoRecord record) {
		return record.titleView;
	}

	public static StringBuffer accessSelectionRequest(RzrqWeituoRecord record) {
		return record.selectionRequest;
	}

	public static int accessInstanceId(RzrqWeituoRecord record) {
		// Gives -1 when the registry lookup throws.
		return record.getInstanceId();
	}

	public static int[] accessColumnColors(RzrqWeituoRecord record) {
		return record.columnColors;
	}

	public static int[] accessColumnWidths(RzrqWeituoRecord record) {
		return record.columnWidths;
	}

	public static String[] accessColumnNames(RzrqWeituoRecord record) {
		return record.columnNames;
	}

	public static int accessMode(RzrqWeituoRecord record) {
		return record.mode;
	}

	public static RzrqChicangListComponent accessChicangList(RzrqWeituoRecord record) {
		return record.chicangList;
	}

	public static String accessStartDate(RzrqWeituoRecord record) {
		return record.startDate;
	}

	public static EditText accessStartDateEt(RzrqWeituoRecord record) {
		return record.startDateEt;
	}

	public static String accessEndDate(RzrqWeituoRecord record) {
		return record.endDate;
	}

	public static EditText accessEndDateEt(RzrqWeituoRecord record) {
		return record.endDateEt;
	}

	@Override
	public void init(Context context, AttributeSet attriSet) {
		TypedArray ta = context.obtainStyledAttributes(attriSet, StyleableIds.RzrqTransaction);
		// Index 0 of the styled array is the mode, defaulting to 0 when the attribute is absent.
		this.mode = ta.getInt(0, 0);
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		// Modes 3 and 4 preset queryKind to 8 and 9, so getTitleStruct and the mode 4 click
		// branches work without a runtime parameter.
		if (mode == 0) {
			btnBack = (Button) findViewById(R.id.btnFh);
			btnBack.setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.cedan_set_navi_title);

		} else if (mode == 3) {// 融资负债
			queryKind = 8;

		} else if (mode == 4) {// 融券负债
			queryKind = 9;

		}
		// Modes 0 to 2 get row clicks from the position list, which arrive through
		// notifySelectItem. The other modes bind the draggable list view instead.
		if (mode == 1 || mode == 0 || mode == 2) {
			chicangList = (RzrqChicangListComponent) findViewById(R.id.compList);
			if (chicangList != null) {
				chicangList.addItemClickStockSelectListner(this);
			}

		} else {
			initListView();

		}
		// Bound in every mode, so each layout used must contain btn_refresh.
		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);

		// 查询日期筛选
		queryTimeLayout = (LinearLayout) findViewById(R.id.query_time);
		// Read even when the layout has no date row. It also affects requests, not only the dates
		// shown.
		queryType = MiddlewareProxy.getSettingsStore().getInt("weituo_rzrq_his_query_type", 0);
		if (queryTimeLayout != null) {
			btnQuery = (Button) findViewById(R.id.query);
			btnQuery.setOnClickListener(this);
			startDateEt = (EditText) findViewById(R.id.start_date_et);
			startDateEt.setOnClickListener(this);
			endDateEt = (EditText) findViewById(R.id.end_date_et);
			endDateEt.setOnClickListener(this);
			startDateIv = (ImageView) findViewById(R.id.start_date_iv);
			startDateIv.setOnClickListener(this);
			endDateIv = (ImageView) findViewById(R.id.end_date_iv);
			endDateIv.setOnClickListener(this);

			// 10000 shows the last week up to yesterday; any other value shows today in both
			// fields.
			if (queryType == 10000) {
				setRecentDates();

			} else {
				setDefaultDates();
			}

		}

		// Created only here, so receive and handleNotLoggedIn need onFinishInflate to have run
		// first.
		handler = new RzrqRecordHandler(this, null);// 初始化消息handler
		hmzjhqFzsl = new HashMap<String, Integer>();
	}

	/**
	 * 设置起始日期和结束日期
	 */
	private void setDefaultDates() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		// Dates are eight-digit yyyyMMdd strings. Every later comparison and substring in this
		// class relies on that fixed width.
		todayDate = simpleDateFormat.format(date);

		startDate = todayDate;
		endDate = todayDate;

		startDateEt.setText(todayDate);
		endDateEt.setText(todayDate);

	}

	private void setRecentDates() {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Start is seven days back. Adding 6 to that moves the calendar to yesterday, so the range
		// holds seven days and leaves out today.
		calendar.add(Calendar.DATE, -7);// 获取七天前的日期
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		// todayDate stays today's date even though the range ends yesterday, because the Query
		// checks compare against it.
		todayDate = simpleDateFormat.format(date);
		String startDateStr = simpleDateFormat.format(calendar.getTime());
		calendar.add(Calendar.DATE, 6);// 获取前一天的日期
		String endDateStr = simpleDateFormat.format(calendar.getTime());

		startDate = startDateStr;
		endDate = endDateStr;

		startDateEt.setText(startDateStr);
		endDateEt.setText(endDateStr);
	}

	private void initListView() {
		// Binds the inherited list, adapter and header fields, and routes scroll, item and touch
		// events back to this class.
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		// Header sorting is off; header messages go to the inherited tableHandler.
		header.setSortable(false);
		header.setMhandler(tableHandler);
		
	}

	// 请求历史成交或者历史委托查询
	private void requestWithFilter(int index, int requestNumber, final String startDate, String endDate) {
		// A user who is not logged in gets the login flow instead of a query.
		if (!AccountManager.getInstance().getUserInfo().isLoggedIn()) {
			this.handleNotLoggedIn();
			return;
		}
		// Only mode 0 with queryKind 10 or 11 sends anything. When both fields still read today
		// and queryType is not 10000, request stays null, so no row window or dates go to the
		// server.
		if (mode == 0) {
			String request = null;
			if (!(todayDate.equals(startDateEt.getText().toString()) && todayDate.equals(this.endDateEt.getText().toString())) || queryType == 10000) {
				request = buildRequestBody(index, requestNumber, startDate, endDate);
			}
			if (queryKind == 10) {// 历史成交查询
				MiddlewareProxy.request(2606, 2014, getInstanceId(), request);
			} else if (queryKind == 11) {// 历史委托查询
				MiddlewareProxy.request(2606, 2015, getInstanceId(), request);
			}
		}
	}

	/**
	 * 历史成交或者历史委托查询请求时的参数
	 */
	private String buildRequestBody(int index, int requestNumber, String startDate, String endDate) {
		StringBuilder sb = new StringBuilder();
		// Four controls in newline-separated key=value form: start row, row count, start date, end
		// date. For example, index 0 and count 100 give ctrlvalue_0=0 and ctrlvalue_1=100.
		sb.append("reqctrl=2026\nctrlcount=4\nctrlid_0=36694\nctrlvalue_0=").append(index);// 开始行数
		sb.append("\nctrlid_1=36695\nctrlvalue_1=").append(requestNumber);// 行数
		sb.append("\nctrlid_2=36633\nctrlvalue_2=").append(startDate);// 起始日期
		sb.append("\nctrlid_3=36634\nctrlvalue_3=").append(endDate);// 截至日期
		return sb.toString();
	}

	/**
	 * 处理界面消息
	 */
	private void dispatchResponse(NamedItem dialogMessage) {
		responseMessage = dialogMessage.getMessage();
		responseTitle = dialogMessage.getTitle();

		// 3008 opens a dialog with isRequest true. 3020 and 3024 are posted to the UI thread under
		// ids 1969 and 2013. Any other id opens a dialog with isRequest false.
		switch (dialogMessage.getId()) {
		case 3008:
			showMessageDialog(dialogMessage, true);
			break;
		case 3020:
			postResponseMessage(dialogMessage, 1969);
			break;
		case 3024:
			postResponseMessage(dialogMessage, 2013);
			break;
		default:
			showMessageDialog(dialogMessage, false);
			break;
		}

	}

	/**
	 * 将消息内容封装后投递到界面线程显示
	 */
	private void postResponseMessage(NamedItem dialogMessage, int id) {
		String title, message;
		// Id 1965 comes only from the mode 2 click paths, which fill confirmMessage just before
		// the call; the title is then fixed and the item's own text is ignored.
		if (id == 1965) {
			title = "划转撤单确认";
			message = confirmMessage.toString();
		} else {
			title = dialogMessage.getTitle();
			message = dialogMessage.getMessage();
		}
		// Posted when at least one of the two is non-null.
		if (title != null || message != null) {
			post(new RzrqRecordResponseRunnable(this, title, message, id));
		}
	}

	/**
	 * 显示结果对话框
	 */
	private void showMessageDialog(final NamedItem dialogMessage, final boolean isRequest) {
		final String message = dialogMessage.getMessage();
		// The title comes from a resource, not from the item. An empty or null message shows
		// nothing.
		final String title = getResources().getString(R.string.kfsjj_text_data_title);

		if (message == null || ("").equals(message) || title == null || ("").equals(title)) {
			return;
		}

		String str = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.createDialog(getContext(), title == null ? "" : title.toString(), message == null ? "" : message.toString(),
				str);
		Button btnOK = (Button) dialog.findViewById(R.id.ok_btn);

		btnOK.setOnClickListener(new RzrqRecordDialogOkListener(this, dialog));
		// isRequest goes to the dismiss listener, so the dismissal of a 3008 dialog can be handled
		// differently from other ids.
		dialog.setOnDismissListener(new RzrqRecordDialogDismissListener(this, isRequest));
		dialog.show();
	}

	private void showAlert(String content) {
		// Null or empty content shows nothing.
		if (content == null || "".equals(content)) {
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle("提示：").setMessage(content).setPositiveButton("确定", new RzrqRecordAlertOkListener(this)).create().show();
	}

	/**
	 * 根据选中的项跳出日期选择框
	 */
	private void showDatePicker(final int item) {

		// Starts from today, then replaces it with the field's yyyyMMdd text. The text month is
		// 1-based and the picker month is 0-based, so 1 is subtracted. The field must hold exactly
		// that eight-digit form.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String startDateStr = startDateEt.getText().toString();
		String endDateStr = endDateEt.getText().toString();
		DatePickerDialog dateDialog = null;
		// 1 opens the start picker and 2 the end picker; any other value shows nothing.
		if (item == 1) {
			if (startDateStr != null) {
				year = Integer.parseInt(startDateStr.substring(0, 4));
				month = Integer.parseInt(startDateStr.substring(4, 6)) - 1;
				day = Integer.parseInt(startDateStr.substring(6, 8));
			}
			dateDialog = new DatePickerDialog(this.getContext(), startDateListener, year, month, day);

		} else if (item == 2) {
			if (endDateStr != null) {
				year = Integer.parseInt(endDateStr.substring(0, 4));
				month = Integer.parseInt(endDateStr.substring(4, 6)) - 1;
				day = Integer.parseInt(endDateStr.substring(6, 8));
			}
			dateDialog = new DatePickerDialog(this.getContext(), endDateListener, year, month, day);
		}

		if (dateDialog != null) {
			dateDialog.show();
		}
	}

	private String formatDate(int year, int month, int day) {
		// Turns the picker's 0-based month back into 1-based and pads it: month 0 and day 5 give
		// the year followed by 0105.
		return year + padTwoDigits(month + 1) + padTwoDigits(day);

	}

	/**
	 * 不足两位时补零
	 */
	private static String padTwoDigits(int n) {
		// 7 becomes "07"; 12 stays "12".
		return (n >= 10) ? String.valueOf(n) : ("0" + String.valueOf(n));
	}

	@Override
	public void receive(QuoteBase data) {

		// Only wraps the object in a Message for the handler, so the table and dialog work runs
		// wherever that handler's looper runs. Types other than the two shown are dropped.
		if (data instanceof DataTable) {
			DataTable model = (DataTable) data;

			Message msg = new Message();
			msg.what = 2;
			msg.obj = model;
			handler.sendMessage(msg);

		} else if (data instanceof NamedItem) {
			NamedItem dialogMessage = (NamedItem) data;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = dialogMessage;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 按证券代码汇总数量
	 */
	private void getZjhqFzsl() {
		// Reads the inherited model. A row whose quantity is not a String or does not parse is
		// skipped, and any earlier sum for that code is kept. For example, two rows of one code
		// with 100 and 200 store 300.
		hmzjhqFzsl.clear();
		if (model != null) {
			int count = model.size();
			for (int i = 0; i < count; i++) {
				String key = model.getValueById(i, 2102);// 证券代码
				Object value;
				if (hmzjhqFzsl.containsKey(key)) {
					int tempValue = hmzjhqFzsl.get(key);
					value = model.getValueById(i, 3663);
					if (value instanceof String) {
						String tempString = (String) value;
						try {
							int tempNumber = Integer.parseInt(tempString.trim()) + tempValue;
							hmzjhqFzsl.put(key, tempNumber);
						} catch (NumberFormatException e) {
						}
					}
				} else {
					value = model.getValueById(i, 3663);
					if (value instanceof String) {
						String tempString = (String) value;
						try {
							int tempNumber = Integer.parseInt(tempString.trim());
							hmzjhqFzsl.put(key, tempNumber);
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}
	}

	private void handleNotLoggedIn() {
		// Message 1 goes to the handler first; then request 2602 runs with its flag cleared.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);

		RequestMessage request = new RequestMessage(0, 2602);
		request.setFlag(false);

		MiddlewareProxy.executeRequest(request);
	}

	private void setTableStruct(DataTable data) {
		int row = data.getRowCount();
		int col = data.getColumnCount();
		String[] header = data.getColumnNames();
		int[] ids = data.getColumnIds();
		// Without column ids nothing is stored, and the previous model stays in place.
		if (ids == null) {
			return;
		}
		// Every header column colour is set to opaque black.
		columnColors = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			columnColors[i] = 0xFF000000;
		}
		// Both grids are rows by columns; titles holds cell text and values holds cell colours.
		int[][] values = new int[row][ids.length];
		String[][] titles = new String[row][ids.length];
		if (row >= 0) {
			if (rowList == null) {
				rowList = new ArrayList<ChicangItem>();
			}
			// Extra 34056 supplies the sort type; when it is missing the sort type is 0.
			Object sortData = data.getExtraData(34056);
			if (sortData != null) {
				this.sortType = ((Integer) sortData).intValue();
			} else {
				sortType = 0;
			}
			int addOrUpate = 0;
			// Extra 34055 is the first row index of this page. -1 clears rowList, and the same
			// value becomes model.startIndex, which requestVisibleRows compares with the visible
			// positions.
			if ((sortData = data.getExtraData(34055)) != null) {
				addOrUpate = (Integer) sortData;
			}

			if (addOrUpate == -1) {
				rowList.clear();
			}
			if (mode == 2) {
				entrustIds = data.getColumnData(2135);
			}
			for (int i = 0; i < ids.length; i++) {
				if (i >= ids.length) {
					break;
				}
				int id = ids[i];
				String[] tmpData = data.getColumnData(id);
				int[] tmpValues = data.getColumnColors(id);
				// A column with no data or no colours keeps null text and 0 colour in every row.
				if (tmpData == null || tmpValues == null) {
					continue;
				}
				// Each column array must hold at least row entries.
				for (int j = 0; j < row; j++) {
					titles[j][i] = tmpData[j];
					values[j][i] = tmpValues[j];
				}
			}
			RzrqRecordTableModel model = new RzrqRecordTableModel(this);
			model.columnIds = ids;
			model.rowCount = row;
			model.columnCount = col;
			model.values = titles;
			model.colors = values;
			model.columnNames = header;
			model.sortType = this.sortType;
			model.startIndex = addOrUpate;

			// Replaces the inherited model that paging, clicks and getZjhqFzsl read.
			this.model = model;
			// The cancel confirm reads rowList by the index of entrustIds, so both hold this table's rows.
			if (mode == 2) {
				rowList.clear();
				for (int j = 0; j < row; j++) {
					ChicangItem item = new ChicangItem();
					item.stockCode = model.getValueById(j, 2102);
					item.stockName = model.getValueById(j, 2103);
					item.operationType = model.getValueById(j, 2109);
					item.quantity = model.getValueById(j, 2126);
					rowList.add(item);
				}
			}

			// Sums are rebuilt only if setInZJHQPage(true) was called before the table arrived.
			if (inZjhqPage) {
				getZjhqFzsl();
			}
			// initListView binds the list in modes outside 0 to 2. The header update runs through
			// tableHandler, and an empty result posts the empty-state runnable.
			if (listview != null) {
				simpleListAdapter.setModel(model);
				tableHandler.post(new RzrqRecordHeaderRunnable(this, model, header));

				if (row == 0 || col == 0) {
					post(new RzrqRecordEmptyRunnable(this));
				}
			}
		}
	}

	public void _request() {
		if (!AccountManager.getInstance().getUserInfo().isLoggedIn()) {
			this.handleNotLoggedIn();
			return;
		}
		String request = null;
		// In mode 0 both chains run: kinds 10 and 11 match only the first chain, and kinds 0, 1,
		// 2, 8, 9, 14 and 16 match only the second, which sends no body except 14's fixed control.
		if (mode == 0) {
			if (!(todayDate.equals(startDateEt.getText().toString()) && todayDate.equals(this.endDateEt.getText().toString())) || queryType == 10000) {
				request = buildRequestBody(0, 100, startDate, endDate);
			}
			if (queryKind == 10) {// 历史成交查询
				MiddlewareProxy.request(2606, 2014, getInstanceId(), request);
			} else if (queryKind == 11) {// 历史委托查询
				MiddlewareProxy.request(2606, 2015, getInstanceId(), request);
			}
			if (queryKind == 0) {
				MiddlewareProxy.request(2606, 2012, getInstanceId(), null);
			} else if (queryKind == 1) {
				MiddlewareProxy.request(2606, 2014, getInstanceId(), null);
			} else if (queryKind == 2) {
				MiddlewareProxy.request(2606, 2015, getInstanceId(), null);
			} else if (queryKind == 16) {// 信用合约
				MiddlewareProxy.request(2606, 20032, getInstanceId(), null);

			} else if (queryKind == 14) {// 当日资金流水
				String reqctrl = "reqctrl=2027";
				MiddlewareProxy.request(2606, 2017, getInstanceId(), reqctrl);

			} else if (queryKind == 8) {// 融资负债汇总查询
				MiddlewareProxy.request(2689, 1973, getInstanceId(), null);

			} else if (queryKind == 9) {// 融券负债汇总查询
				MiddlewareProxy.request(2604, 1972, getInstanceId(), null);

			}
		} else if (mode == 1) {
			MiddlewareProxy.request(2605, 2010, getInstanceId(), request);

		} else if (mode == 2) {// 撤单模式
			// The config value selects request 2012 or 1963 for the cancel list.
			if ("53".equals(new ConfigReader(MiddlewareProxy.getActivityHost().getConfigContent()).getValue("qsid"))) {
				MiddlewareProxy.request(2609, 2012, getInstanceId(), request);

			} else {
				MiddlewareProxy.request(2609, 1963, getInstanceId(), request);
			}

		} else if (mode == 3) {// 融资负债查询
			MiddlewareProxy.request(2689, 1973, getInstanceId(), null);
		} else if (mode == 4) {// 融券负债查询
			request = null;
			// Either page flag adds control 5116 to the debt query.
			if (inZjhqPage || inMqhqPage) {
				request = "reqctrl=5116\n";
			}
			MiddlewareProxy.request(2604, 1972, getInstanceId(), request);

		} else if (mode == 5) {
			MiddlewareProxy.request(3063, 20030, getInstanceId(), request);

		}
	}

	private int getInstanceId() {
		// Falls back to -1 and prints the trace when the registry throws.
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e1) {

			e1.printStackTrace();
		}
		return instanceId;
	}

	@Override
	protected void requestVisibleRows() {

		// Fetches a new 100-row window when the visible rows leave the loaded range. For example,
		// with startIndex 100 and rowCount 100, a first visible row of 80 triggers a request from
		// row 60; a last visible row of 200 or more also triggers one. Only mode 0 history kinds
		// actually send.
		if (model != null) {
			super.requestVisibleRows();
			int start = listview.getFirstVisiblePosition();
			int end = listview.getLastVisiblePosition();
			int minPosition = model.startIndex;
			if (start < minPosition || (end >= minPosition + model.rowCount && model.rowCount > 0)) {
				mBusy = true;
				start = Math.max(start - 20, 0);
				requestWithFilter(start, 100, startDate, endDate);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnFh) {
			MiddlewareProxy.executeAction(new BackEvent(1));
		} else if (v.getId() == R.id.btn_refresh) {
			_request();
		} else if (v.getId() == R.id.query) {// 查询按钮
			// The yyyyMMdd strings have fixed width, so string order matches date order. The
			// fields must be non-null, which the date helpers ensure whenever the date row exists.
			if (startDate.compareTo(endDate) > 0) {
				showAlert("起始日期不能大于截至日期");
			} else if (startDate.compareTo(todayDate) > 0) {
				showAlert("查询日期大于当前日期");
			} else {

				// 刷新结果集

				if (rowList != null)
					rowList.clear();
				requestWithFilter(0, 100, startDate, endDate);
			}
		} else if (v == startDateEt || v == startDateIv) {
			// 显示日期选择框
			showDatePicker(1);
		} else if (v == endDateEt || v == endDateIv) {
			// 显示日期选择框
			showDatePicker(2);
		}
	}

	/**
	 * Clearing the flag makes the next request() fetch again.
	 */
	public void setHasRequest(boolean hasRequest) {
		this.hasRequested = hasRequest;
	}

	private boolean hasRequested = false;

	@Override
	public void request() {
		// Sends once until onBackground or setHasRequest(false) clears the flag.
		if (hasRequested == false) {
			_request();
			hasRequested = true;
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onRemove() {
		// Clears the sums, unregisters from InstanceRegistry and passes removal to the position
		// list when there is one.
		hmzjhqFzsl.clear();
		InstanceRegistry.removeInstance(this);
		if (chicangList != null) {
			chicangList.onRemove();
		}
	}

	@Override
	public void onForeground() {
		// Background colour is set on every foreground, and the cancel-list subclass is told the
		// current mode and queryKind each time.
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));

		if (!foregroundShown) {
			foregroundShown = true;
		}
		if (chicangList instanceof RzrqChicangListComponentForcd) {
			RzrqChicangListComponentForcd cList = (RzrqChicangListComponentForcd) (chicangList);
			cList.setPage(mode, queryKind);

		}

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// Clearing hasRequested makes the next request() fetch again.
		foregroundShown = false;
		hasRequested = false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * 当点击列表中某一项时的处理；
	 */
	@Override
	public void notifyItemClick(int position) {
		if (mode == 2) {// 撤单模式--点击某一项撤单
			// Indexes the model directly, with no start offset. The cancel request carries the
			// order id from column 2135 and the code from column 2102, and the confirmation is
			// posted under id 1965.
			if (model.rowCount != 0 && model.rowCount > position) {
				selectionRequest = new StringBuffer();
				selectionRequest.append("reqctrl=5114\nctrlcount=2\nctrlid_0=2135\nctrlvalue_0=").append(model.getValueById(position, 2135)).append(// 委托编号
						"\nctrlid_1=2102\nctrlvalue_1=").append(model.getValueById(position, 2102));// 证券代码
				confirmMessage = new StringBuffer();
				confirmMessage.append("操作类别：").append(model.getValueById(position, 2109))// 操作类别
						.append("\n证券代码：").append(model.getValueById(position, 2102))// 证券代码
						.append("\n证券名称：").append(model.getValueById(position, 2103))// 证券名称
						.append("\n划转数量：").append(model.getValueById(position, 2126))// 划转数量
						.append("\n你是否确认以上撤单委托？");
				postResponseMessage(new NamedItem(position), 1965);
			}

		} else if (mode == 0 && queryKind != 1) {
			// Only queryKind 0 sends the keydown request with the row index; 8 and 9 do nothing.
			if (queryKind == 0 || queryKind == 1) {
				MiddlewareProxy.request(2606, 2012, getInstanceId(), "reqtype=196608\nkeydown=ok\nindex=" + position);
			} else if (queryKind == 8 || queryKind == 9) {// 融资负债，融券负债汇总查询

			}
		} else if (mode == 4 && queryKind == 9 && inMqhqPage) {// 融券负债查询页面
			// The position must lie inside the loaded window. getRowOffset then turns it into a
			// model row, and the stock carries column 3663 as extra data.
			if (model != null && (position >= model.startIndex && position < model.startIndex + model.rowCount)) {

				int size = model.getRowOffset();
				if (size > 0) {
					position -= size;
				}

				String stockCode = model.getValueById(position, 2102);// 证券代码
				String stockName = model.getValueById(position, 2103);// 证券名称

				StockInfo stock = new StockInfo(stockName, stockCode);

				stock.extraData = model.getValueById(position, 3663);

				// An inner listener, when set, takes the stock instead of request 2654 and returns
				// before the superclass click handling.
				if (innerTableListener != null) {
					innerTableListener.onTableItemClick(stock);
					return;
				}

				RequestMessage request = new RequestMessage(1, 2654);

				request.setParam(new RequestParam2(0, stock));
				MiddlewareProxy.executeRequest(request);
			}
		} else if (mode == 4 && queryKind == 9 && inZjhqPage) {
			// Same window check as above, but the request is 2653 with a "code:quantity" text, for
			// example 000001:300.
			if (model != null && (position >= model.startIndex && position < model.startIndex + model.rowCount)) {

				int size = model.getRowOffset();
				if (size > 0) {
					position -= size;
				}

				String stockCode = model.getValueById(position, 2102);// 证券代码
				String stockName = model.getValueById(position, 2103);// 证券名称

				StockInfo stock = new StockInfo(stockName, stockCode);

				String fssl = model.getValueById(position, 3663);
				stock.extraData = fssl;

				if (innerTableListener != null) {
					innerTableListener.onTableItemClick(stock);
					return;
				}

				RequestMessage request = new RequestMessage(1, 2653);

				// 形式为：证券代码:数量
				String key = stockCode + ":" + fssl;
				request.setParam(new RequestParam2(0, key));
				MiddlewareProxy.executeRequest(request);
			}

		}
		// Reached by every branch except the two inner-listener returns.
		super.notifyItemClick(position);
	}

	// value 就是点击位置
	@Override
	public void notifySelectColumn(int value) {
		if (mode == 2) {// 撤单模式--点击某一项撤单
			// Reads the row copies taken in setTableStruct instead of the model. Nothing is built
			// unless entrustIds and rowList are both filled and equal in length.
			if (rowList == null || rowList.size() == 0 || entrustIds == null || entrustIds.length != rowList.size())
				return;
			selectionRequest = new StringBuffer();
			selectionRequest.append("reqctrl=5114\nctrlcount=2\nctrlid_0=2135\nctrlvalue_0=").append(entrustIds[value]).append(// 委托编号
					"\nctrlid_1=2102\nctrlvalue_1=").append(rowList.get(value).stockCode);// 证券代码
			confirmMessage = new StringBuffer();
			confirmMessage.append("操作类别：").append(rowList.get(value).operationType)// 操作类别
					.append("\n证券代码：").append(rowList.get(value).stockCode)// 证券代码
					.append("\n证券名称：").append(rowList.get(value).stockName)// 证券名称
					.append("\n划转数量：").append(rowList.get(value).quantity)// 划转数量
					.append("\n你是否确认以上撤单委托？");
			postResponseMessage(new NamedItem(value), 1965);

		} else if (mode == 0 && queryKind != 1) {
			if (queryKind == 0 || queryKind == 1) {
				MiddlewareProxy.request(2606, 2012, getInstanceId(), "reqtype=196608\nkeydown=ok\nindex=" + value);
			} else if (queryKind == 8 || queryKind == 9) {// 融资负债，融券负债汇总查询

			}
		}

	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void notifyDialogClick(boolean isOk, int id) {
	}

	@Override
	public TitleStruct getTitleStruct() {
		// Kind 0, -1 and any unlisted kind give null instead of a title struct.
		String title = null;
		switch (queryKind) {
		case 0:// 未处理
			break;
		case 1:
			title = "当日成交查询";
			break;
		case 2:
			title = "当日委托查询";
			break;
		case 8:
			title = "融资负债汇总查询";
			break;
		case 9:
			title = "融券负债汇总查询";
			break;
		case 10:
			title = "历史成交查询";
			break;
		case 11:
			title = "历史委托查询";
			break;
		case 14:
			title = "当日资金流水";
			break;
		case 15:
			title = "信用负债资产";
			break;
		case 16:
			title = "信用合约";
			break;
		case 17:
			title = "信用合约已平仓";
			break;
		}
		TitleStruct titleStruct = new TitleStruct();
		if (title != null) {
			titleStruct.setTitle(title);
		} else {
			titleStruct = null;
		}

		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		// Type 5 carries an Integer page id that is mapped to queryKind and title. Unknown ids
		// leave queryKind -1 and keep the old title.
		if (data == null)
			return;
		int type = data.getType();
		if (type == 5) {
			int tmpValue = (Integer) data.getValue();
			queryKind = -1;
			switch (tmpValue) {
			case 2651:
				queryKind = 0;
				break;
			case 3325:
				queryKind = 15;
				title = "信用负债资产";
				break;
			case 2663:// 当日成交
				queryKind = 1;
				title = "当日成交查询";
				break;
			case 2664:// 当日委托
				queryKind = 2;
				title = "当日委托查询";
				break;
			case 3327:
				queryKind = 16;
				title = "信用合约";
				break;
			case 3328:
				queryKind = 17;
				title = "信用合约已平仓";
				// The closed-contract and history ids show the date row and Query button, so the
				// layout must contain query_time for them.
				queryTimeLayout.setVisibility(View.VISIBLE);
				btnQuery.setVisibility(View.VISIBLE);
				break;
			case 2949:// 历史成交
				queryKind = 10;
				queryTimeLayout.setVisibility(View.VISIBLE);
				btnQuery.setVisibility(View.VISIBLE);
				title = "历史成交查询";
				break;
			case 2950:// 历史委托
				queryKind = 11;
				queryTimeLayout.setVisibility(View.VISIBLE);
				btnQuery.setVisibility(View.VISIBLE);
				title = "历史委托查询";
				break;
			case 2961:// 当日资金流水
				queryKind = 14;
				title = "当日资金流水";
				break;
			case 2676:
				queryKind = 8;
				title = "融资负债汇总查询";
				break;
			case 2677:
				queryKind = 9;
				title = "融券负债汇总查询";
				break;
			}

			if (titleView != null) {
				// titleView exists only in mode 0; the title text is applied on the UI thread.
				post(new RzrqRecordTitleRunnable(this));
			}
		}
	}

	public void setInnerTableListener(TableItemClickListener innerTableListener) {
		// When set, clicks on the two mode 4 pages hand the stock to this listener instead of
		// sending requests.
		this.innerTableListener = innerTableListener;
	}

	public void removeInnerTableListener() {
		if (innerTableListener != null) {
			innerTableListener = null;
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void requestNextPage(int index) {
		// Always asks for 100 rows from index with the current dates.
		requestWithFilter(index, 100, startDate, endDate);

	}

	@Override
	public void requestHelp(QuoteBase data) {
	}

	@Override
	public void notifySelectStock(StockInfo stock) {

	}

	@Override
	public void notifySelectItem(int position) {
		// Clicks from the position list go through the same path as list clicks.
		notifyItemClick(position);
	}

	private boolean inMqhqPage = false;

	public void setInMQHQPage(boolean inPage) {
		// Selects which mode 4 click branch runs and adds control 5116 to the debt query.
		inMqhqPage = inPage;
	}

	private boolean inZjhqPage = false;

	public void setInZJHQPage(boolean inPage) {
		this.inZjhqPage = inPage;
	}

	public void showMsgDialog(int id, String message) {
		// Uses the notice title and an OK button; a null message is shown as empty text.
		String buttonTitle = getResources().getString(R.string.button_ok);
		String dialogTitle = getResources().getString(R.string.revise_notice);

		final Dialog dialog = DialogFactory.createDialog(getContext(), dialogTitle, message == null ? "" : message.toString(),
				buttonTitle);
		Button btnOK = (Button) dialog.findViewById(R.id.ok_btn);

		btnOK.setOnClickListener(new RzrqRecordMsgOkListener(this, dialog));
		dialog.show();

	}

}
