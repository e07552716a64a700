/*
 * Opens a date or a time picker, chosen by "type" and preset from "msg", with this object as the
 * listener for both dialogs. The chosen value goes back through onActionCallBack as a plain
 * string. The soft keyboard is hidden before the dialog opens. An unknown type, missing keys or an
 * unparseable msg open no dialog and send no reply.
 */
package com.evtanix.android.component.webjs;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于 内嵌网页 调用 选择日期和时间。
 * 通过 js 传入时间字段,例如:
 * { "type": "datePicker", 
 *   "msg":"2015-12-7" },
 * 或者
 * { "type": "timePicker", 
 *   "msg":"15:16" }
 * 每次弹出日期初始化值为 msg字段的值, 根据type的不同弹出不同的picker选择。
 * 在选择完成后,会把 所选择的时间 根据 onActionCallBack方法 返回给 js。
 */
@SuppressLint("SimpleDateFormat")
public class HXShowDatePickerJSInterface extends BaseJavaScriptInterface implements OnDateSetListener,
		OnTimeSetListener {
	private static final String TAG = "HXShowDatePickerJSInterface";

	private static final String TYPE = "type";

	private static final String MSG = "msg";

	private static final String TIME_PICKER = "timePicker";

	private static final String DATE_PICKER = "datePicker";

	@Override
	public void onEventAction(final WebView p_webview, String action, String message) {
		super.onEventAction(p_webview, action, message);
		Logger.log(TAG, "onEventAction");
		if (p_webview != null && message != null && !"".equals(message.trim())) {
			// Hides the keyboard belonging to the web view's window before the picker opens.
			InputMethodManager mgr = (InputMethodManager) p_webview.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(p_webview.getWindowToken(), 0);
			parseMessage(message, p_webview.getContext());
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Logger.log(TAG, "onTimeSet hourOfDay=" + hourOfDay + ",minute=" + minute);
		StringBuffer sbf = new StringBuffer();
		// The values are appended as plain ints without zero padding, so 9:05 comes back as "9:5";
		// the hour is on a 24-hour clock.
		sbf.append(hourOfDay).append(":").append(minute);
		onActionCallBack(sbf.toString());
	}

	public void showTimePicker(String timeStr, Context context) {
		Logger.log(TAG, "showTimePicker timeStr=" + timeStr);
		// Only the hour and minute of the parsed value are used; the final true asks for a 24-hour
		// picker.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			// A msg that does not match HH:mm throws ParseException, so no dialog is shown and no
			// reply is sent.
			Date date = sdf.parse(timeStr);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			TimePickerDialog timePickerDialog = new TimePickerDialog(context, this,
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			timePickerDialog.show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		StringBuffer sbf = new StringBuffer();
		// monthOfYear is zero-based, hence the +1; picking 2015, 11, 7 returns "2015-12-7", the
		// same form the picker accepts.
		sbf.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
		onActionCallBack(sbf.toString());
	}

	public void showDatePicker(String dateStr, Context context) {
		Logger.log(TAG, "showDatePicker dateStr=" + dateStr);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(dateStr);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.MONTH is zero-based, as the picker expects, so it is passed through
			// unchanged.
			DatePickerDialog datePickerDialog = new DatePickerDialog(context, this,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void parseMessage(String message, Context context) {
		if (message != null) {
			JSONObject nightModeJO;
			try {
				nightModeJO = new JSONObject(message);
				// getString throws when either key is absent, so no picker is shown; a type other
				// than the two constants is ignored.
				String type = nightModeJO.getString(TYPE);
				String msg = nightModeJO.getString(MSG);
				if (DATE_PICKER.equals(type)) {
					showDatePicker(msg, context);
				} else if (TIME_PICKER.equals(type)) {
					showTimePicker(msg, context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
