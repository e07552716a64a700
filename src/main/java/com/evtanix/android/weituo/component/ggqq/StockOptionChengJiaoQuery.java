/*
 * Lets the user pick a date range for stock option trade queries and passes it to the embedded
 * StockOptionQueryStockList. On inflate, views are bound and today, one week back and one month
 * back are computed as yyyy/MM/dd strings. Tapping the date bar opens a popup date choice view,
 * which calls back into this component. Confirming checks the range, updates the header and calls
 * requestData, which asks for today's data when the range is exactly today and for history
 * otherwise. Date pickers report back through listener objects that call the static setters.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinDateChoiceExpandView;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TitleProvider;
import com.evtanix.optimize.StartDateSetListener;
import com.evtanix.optimize.EndDateSetListener;
import com.evtanix.optimize.ShowDialogRunnable3;
import com.evtanix.optimize.PopupDismissListener2;
import com.evtanix.optimize.RefreshClickListener2;
import com.evtanix.optimize.DateHandler;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StockOptionChengJiaoQuery extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
		PopupWindow.OnDismissListener, PageComponent, ComponentContainer, TitleProvider {
	
	//箭头图标
	private ImageView arrowImage;
	private RelativeLayout dateLayout;
	//显示查询时间
	private TextView queryDateView;
	//选择时间弹出框
	private PopupWindow popupWindow;
	private HexinDateChoiceExpandView dateChoiceView;
	private DatePickerDialog.OnDateSetListener startDateListener;
	private DatePickerDialog.OnDateSetListener endDateListener;

	// 查询起始时间
	private String startDate = null;
	// 查询终止时间
	private String endDate = null;
	/**
	 * todayText feeds only the header text; todayDate is compared with equals in judgeDateType and
	 * updateDateText.
	 */
	private String todayText = null;
	private String todayDate = "";
	/**
	 * Fixed when the view inflates, and matched by exact string in judgeDateType and
	 * getStartDateWithType.
	 */
	private String weekStartDate;
	private String monthStartDate;
	private View refreshButton = null;
	private DateHandler dateHandler;
	private StockOptionQueryStockList stockList;

	public StockOptionChengJiaoQuery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockOptionChengJiaoQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionChengJiaoQuery(Context context) {
		super(context);
	}

	// For the date, popup and refresh helpers.
	public static void setStartDate(StockOptionChengJiaoQuery q, int year, int month, int day) { q.startDate = q.formatDate(year, month, day); q.dateChoiceView.setStartDateEt(q.startDate); }
	public static void setEndDate(StockOptionChengJiaoQuery q, int year, int month, int day) { q.endDate = q.formatDate(year, month, day); q.dateChoiceView.setEndDateEt(q.endDate); }
	/**
	 * start chooses which listener the picker reports to, and so which of the two setters above
	 * receives the chosen date.
	 */
	public static void showDatePickerFor(StockOptionChengJiaoQuery q, String date, boolean start) { q.showDatePickerDialog(date, start ? q.startDateListener : q.endDateListener); }
	public static ImageView getArrowImage(StockOptionChengJiaoQuery q) { return q.arrowImage; }
	public static void requestDataOf(StockOptionChengJiaoQuery q) { q.requestData(); }

	private static String padTwoDigits(int n) {
		// 5 gives "05" and 12 gives "12"; zero and negative values also get a leading 0.
		return n >= 10 ? String.valueOf(n) : "0" + String.valueOf(n);

	}

	private String formatDate(int year, int month, int day) {
		StringBuilder sb = new StringBuilder();
		// Takes a zero-based month, as Calendar and DatePickerDialog use it: month 0, day 5 gives
		// year + "/01/05".
		sb.append(year).append("/").append(padTwoDigits(month + 1)).append("/").append(padTwoDigits(day));
		return sb.toString();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	protected void onFinishInflate() {
		// initViews must come first, since initDates writes to queryDateView.
		initViews();
		initDates();
		super.onFinishInflate();
	}


	private void initViews() {
		// Receives the messages from onDateChoiceClick: what 1 for the start date, 2 for the end
		// date.
		dateHandler = new DateHandler(this, null);
		dateLayout = (RelativeLayout) findViewById(R.id.weituo_date_layout);
		dateLayout.setOnClickListener(this);
		dateLayout.setOnTouchListener(this);
		// Inflated without a parent, because it is shown only as popup content.
		dateChoiceView = (HexinDateChoiceExpandView) LayoutInflater.from(getContext()).inflate(
				R.layout.component_weituo_stock_option_date_choice, null);
		queryDateView = (TextView) findViewById(R.id.weituo_query_date);
		arrowImage = (ImageView) findViewById(R.id.arrow_image);
		startDateListener = new StartDateSetListener(this);
		endDateListener = new EndDateSetListener(this);

		stockList = (StockOptionQueryStockList) findViewById(R.id.chengjiao_stock_list);
	}

	private void showDatePickerDialog(String dateStr, DatePickerDialog.OnDateSetListener listener) {
		int year = 0;
		int month = 0;
		int day = 0;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// The picker opens on today unless a yyyy/MM/dd string is given. "…/03/05" opens month
		// index 2, day 5. A string without three parts throws ArrayIndexOutOfBoundsException; a
		// non-numeric part throws NumberFormatException.
		if (dateStr != null) {
			String[] startdate = dateStr.split("/");
			year = Integer.valueOf(startdate[0]);
			month = Integer.valueOf(startdate[1]) - 1;
			day = Integer.valueOf(startdate[2]);
		}
		DatePickerDialog dialog = new DatePickerDialog(getContext(), listener, year, month, day);
		
		dialog.setTitle("选择日期");
		if (dialog != null) {
			dialog.show();
		}
	}
	
	private void initDates() {

		// Same yyyy/MM/dd shape that formatDate produces, so the strings compare equal in
		// judgeDateType.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date();
		calendar.setTime(nowDate);
		todayText = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		queryDateView.setText("今日  " + todayText);
		todayDate = sdf.format(calendar.getTime());
		startDate = todayDate;
		endDate = todayDate;
		//一周前的日期
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		weekStartDate = sdf.format(calendar.getTime());
		//一个月前的日期
		calendar.setTime(nowDate);
		calendar.add(Calendar.MONTH, -1);
		monthStartDate = sdf.format(calendar.getTime());
	}

	private boolean checkDateRange() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date startDT = null;
		Date endDT = null;
		String title = getResources().getString(R.string.system_info);
		try {
			startDT = sdf.parse(startDate);
		} catch (ParseException e) {
			showDialog(title, getResources().getString(R.string.start_date_error));
			return false;
		}

		try {
			endDT = sdf.parse(endDate);
		} catch (ParseException e) {
			showDialog(title, getResources().getString(R.string.end_date_error));
			return false;
		}

		// Whole days, by integer division of the millisecond gap: equal dates give 0 and pass,
		// while an end before the start gives a negative value and shows the error dialog.
		int dateRange = (int) ((endDT.getTime() - startDT.getTime()) / (1000 * 3600 * 24));
		if (dateRange < 0) {
			showDialog(title, getResources().getString(R.string.date_is_error));
		}

		return dateRange >= 0;
	}

	public void showDialog(String parmas, String operation) {
		// Posted to the view's queue, so callers need not be on the UI thread.
		post(new ShowDialogRunnable3(this, parmas, operation));
	}

	@Override
	public void onClick(View v) {
		if (v == dateLayout) {
			showPopup();
		}
	}

	private void showPopup() {
		arrowImage.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.stock_option_arrow_down));
		dateChoiceView.initTheme();
		dateChoiceView.setListeners(this);
		dateChoiceView.setDate(startDate, endDate);
		// A new popup each time. It is the date bar's width plus marginLeft on each side, shifted
		// left by marginLeft so it overhangs both sides evenly, and raised by marginTop.
		popupWindow = new PopupWindow(dateLayout);
		float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
		float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
		int width = (int) marginLeft;
		popupWindow.setWidth(dateLayout.getWidth() + (int) (2.0F * marginLeft));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(dateChoiceView);
		popupWindow.showAsDropDown(dateLayout, -width, -(int) marginTop);
		popupWindow.setOnDismissListener(new PopupDismissListener2(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so onClick still fires.
		return false;
	}

	@Override
	public void onDateChoiceClick(View view, String date) {
		int id = view.getId();
		Message message = Message.obtain();
		// The start and end fields each have an icon and a text view, and both send the same
		// message; any other id is ignored.
		switch (id) {
		case R.id.start_date_iv:
		case R.id.start_date_et:
			message.what = 1;
			message.obj = date;
			dateHandler.sendMessage(message);
			break;
		case R.id.end_date_iv:
		case R.id.end_date_et:
			message.what = 2;
			message.obj = date;
			dateHandler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	@Override
	public String getStartDateWithType(int type) {
		// Any type other than TODAY or WEEK, including COMMON, falls through to the month start.
		if (type == HexinDateChoiceExpandView.TODAY) {
			return todayDate;
		} else if (type == HexinDateChoiceExpandView.WEEK) {
			return weekStartDate;
		} else {
			return monthStartDate;
		}
	}

	@Override
	public void onComfinButtonClick(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		// The popup closes and data is requested only for a valid range; otherwise it stays open
		// behind the error dialog.
		if (checkDateRange()) {
			popupWindow.dismiss();
			updateDateText();
			requestData();
		}
	}
	
	private void updateDateText() {
		// Null dates, or a range of exactly today, show "今日" with today; anything else shows
		// "start-end".
		if (startDate == null || endDate == null || (startDate.equals(endDate) && startDate.equals(todayDate))) {
			queryDateView.setText("今日  " + todayText);
		} else {
			StringBuilder dateBuilder = new StringBuilder();
			dateBuilder.append(startDate).append("-").append(endDate);
			queryDateView.setText(dateBuilder.toString());
		}
	}
	
	@Override
	public void onDismiss() {
		if (dateChoiceView != null) {
			dateChoiceView.clearData();
		}
	}
	
	public int OnNotifyProcess(String message) {
		return 0;
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
	
	private void requestData() {
		if (judgeDateType(startDate, endDate) == HexinDateChoiceExpandView.TODAY) {
			stockList.requestTodayData();
		} else {
			// History dates are sent without slashes, so yyyy/MM/dd becomes yyyyMMdd; stockList
			// must not be null here.
			stockList.requestHistoryData(startDate.replace("/", ""), endDate.replace("/", ""));
		}
	}
	
	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		if (popupWindow!= null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void onForeground() {
		// Coming back to the foreground restyles the list, calls setDatas(1) and runs the query
		// for the current range again.
		updateDateText();
		if (stockList != null) {
			stockList.initTheme();
			stockList.setDatas(1);
			requestData();
		}
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		// A new refresh button is made on every call; its listener reaches requestData through
		// requestDataOf.
		refreshButton = TitleBarViewFactory.createIconView(getContext(), R.drawable.hk_refresh_img);
		refreshButton.setOnClickListener(new RefreshClickListener2(this));
		titleStruct.setRightView(refreshButton);
		titleStruct.setTitle("个股期权查询");
		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onRemove() {
		if (stockList != null) {
			stockList.onRemove();
			// After removal stockList is null, so onForeground skips the restyle and the query.
			stockList = null;
		}
		
	}

	@Override
	public int judgeDateType(String startDate, String endDate) {
		// Classified by exact string match against the values computed on inflate: today to today
		// is TODAY, week start to today WEEK, month start to today MONTH, and anything else,
		// including a null or empty start, is COMMON.
		if (startDate == null || endDate == null || "".equals(startDate)) {
			return HexinDateChoiceExpandView.COMMON;
		}
		
		if (startDate.equals(endDate) && startDate.equals(todayDate)) {
			return HexinDateChoiceExpandView.TODAY;
		} else if (startDate.equals(weekStartDate) && endDate.equals(todayDate)) {
			return HexinDateChoiceExpandView.WEEK;
		} else if (startDate.equals(monthStartDate) && endDate.equals(todayDate)) {
			return HexinDateChoiceExpandView.MONTH;
		}
		return HexinDateChoiceExpandView.COMMON;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		
	}

	@Override
	public String getEndDateWithType() {
		// Every preset range ends today.
		return todayDate;
	}
}
