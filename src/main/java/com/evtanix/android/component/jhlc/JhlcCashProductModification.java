/*
 * Lists registered cash products and submits changes to them, choosing the dialog and follow-up
 * step from the server's text replies. request asks for the list on the current frame. The reply
 * comes in through receive and is posted to the UI thread, where handleReceivedData either fills
 * the table or shows a dialog. submit builds three control values, asks the user to confirm and
 * hands the text to the submit listener. The requesting flag blocks a second submit while a dialog
 * is up. The static helpers take the page as an argument and read or set its private fields for
 * code outside the class.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.CashModificationCancelListener;
import com.evtanix.optimize.CashModificationCloseListener;
import com.evtanix.optimize.CashModificationConfirmListener;
import com.evtanix.optimize.CashModificationDateListener;
import com.evtanix.optimize.CashModificationDismissClickListener;
import com.evtanix.optimize.CashModificationDismissListener;
import com.evtanix.optimize.CashModificationLoadTask;
import com.evtanix.optimize.CashModificationNoRecordTask;
import com.evtanix.optimize.CashModificationPageModel;
import com.evtanix.optimize.CashModificationRefreshTask;
import com.evtanix.optimize.CashModificationResetListener;
import com.evtanix.optimize.CashModificationSubmitListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DragableTableAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cash product modification, on two frames: 3024 changes the reserved amount (20226 with the
 * amount and date; the server asks to confirm with text 3004, whose OK commits with 20227) and
 * 3026 cancels the registration (20230; text 3006 confirms with 20231, text 3026 with an empty 20230).
 * Both list the registered products with 20225.
 */
public class JhlcCashProductModification extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {
	private static final int PAGE_LIST = 20225;
	private static final int CTRL_AMOUNT = 36690;
	private static final int CTRL_SECOND = 36691;
	private static final int CTRL_DATE = 36692;

	/**
	 * This is 3024 until parseRuntimeParam or onForeground sets another frame. request uses it,
	 * and getFrameId hands it out.
	 */
	private int frameId = 3024;
	/**
	 * These are the shown column ids, in display order. handleReceivedData looks up each one's
	 * header name in the reply.
	 */
	private int[] tableIds = {2631, 2606, 2607, 3904};
	private String[] tableHeaders;
	/**
	 * True from the start of a submit, or from a 3004 or 3006 text, until a dialog is dismissed.
	 */
	private boolean requesting;
	private TextView dateView;
	private EditText inputView;
	private EditText secondInputView;

	public JhlcCashProductModification(Context context) {
		super(context);
	}

	public JhlcCashProductModification(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		simpleListAdapter = new DragableTableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		dateView = (TextView) findViewById(R.id.query_date);
		inputView = (EditText) findViewById(R.id.jhlc_amount);
		secondInputView = (EditText) findViewById(R.id.jhlc_amount_second);
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date, and the chosen date goes to
				// CashModificationDateListener.
				java.util.Calendar c = java.util.Calendar.getInstance();
				new DatePickerDialog(getContext(), new CashModificationDateListener(JhlcCashProductModification.this),
						c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH),
						c.get(java.util.Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Taps are ignored while a confirmation or request is still pending.
		if (requesting) {
			return;
		}
		// The date falls back to today when none was picked. For example, an amount of 500, a
		// second value of 0 and no date send 500, 0 and today's yyyyMMdd.
		String text = "ctrlcount=3\nctrlid_0=" + CTRL_AMOUNT + "\nctrlvalue_0=" + inputView.getText()
				+ "\nctrlid_1=" + CTRL_SECOND + "\nctrlvalue_1=" + secondInputView.getText()
				+ "\nctrlid_2=" + CTRL_DATE + "\nctrlvalue_2=" + getCurrentDate(this) + "\n";
		// This is set before the dialog shows and cleared on dismiss, whichever button closes it.
		requesting = true;
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认提交修改?")
				.setPositiveButton("确定", new CashModificationSubmitListener(this, text))
				.setNegativeButton("取消", new CashModificationCancelListener(this)).create();
		final CashModificationDismissListener dismissListener = new CashModificationDismissListener(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The flag is cleared before the shared dismiss listener runs, so submit works
				// again once the dialog is gone.
				requesting = false;
				dismissListener.onDismiss(d);
			}
		});
		dialog.show();
	}

	@Override
	public void request() {
		// The request text is empty, so the frame and list page alone choose what comes back.
		MiddlewareProxy.request(frameId, PAGE_LIST, getInstanceId(this), "");
	}

	@Override
	public void receive(BaseResponse data) {
		if (data instanceof QuoteBase) {
			// The handling is posted to the view because it builds dialogs and touches the
			// adapter.
			post(new CashModificationLoadTask(this, (QuoteBase) data));
		}
	}

	public static void handleReceivedData(JhlcCashProductModification owner, QuoteBase data) {
		if (data instanceof DataTable) {
			DataTable table = (DataTable) data;
			String[] names = table.getColumnNames();
			int[] all = table.getColumnIds();
			// There is one header per shown column. A column missing from the reply gets an empty
			// header.
			String[] headers = new String[owner.tableIds.length];
			for (int c = 0; c < headers.length; c++) {
				headers[c] = "";
				// If an id appears twice in the reply, the last name found wins.
				for (int k = 0; all != null && names != null && k < all.length && k < names.length; k++) {
					if (all[k] == owner.tableIds[c]) {
						headers[c] = names[k];
					}
				}
			}
			owner.tableHeaders = headers;
			CashModificationPageModel model = new CashModificationPageModel(owner);
			model.setData(table, owner.tableIds);
			// With no rows, the adapter still gets the empty model before the no-record task is
			// posted.
			if (model.rowCount == 0) {
				owner.simpleListAdapter.setModel(model);
				owner.post(new CashModificationNoRecordTask(owner));
			} else {
				owner.post(new CashModificationRefreshTask(owner, model, headers));
			}
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			int code = item.getPriority();
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext())
					.setTitle(item.getTitle()).setMessage(item.getSubtitle());
			if (code == 3004 || code == 3006) {
				// This blocks submit while the server's confirmation dialog is up.
				owner.requesting = true;
				builder.setPositiveButton("确定", new CashModificationResetListener(owner, code))
						.setNegativeButton("取消", new CashModificationDismissClickListener(owner));
			} else if (code == getConfirmFrameId()) {
				builder.setPositiveButton("确定", new CashModificationConfirmListener(owner))
						.setNegativeButton("取消", new CashModificationCancelListener(owner));
			} else {
				// Any other priority gets one OK button, and the list is asked for again straight
				// away.
				builder.setPositiveButton("确定", new CashModificationCloseListener(owner));
				owner.request();
			}
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new CashModificationDismissListener(owner));
			dialog.show();
		}
	}

	public static void updateDate(JhlcCashProductModification owner, String date) {
		if (owner.dateView != null) {
			owner.dateView.setText(date);
		}
	}

	/** The picker's zero-based month becomes the calendar month. */
	public static String formatDate(JhlcCashProductModification owner, int year, int monthOfYear, int dayOfMonth) {
		// Zero padding keeps the result at eight digits. For example, month 0 and day 5 become
		// 0105.
		return String.format(Locale.CHINA, "%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
	}

	public static String getDefaultDate(JhlcCashProductModification owner) {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	public static String getCurrentDate(JhlcCashProductModification owner) {
		CharSequence shown = owner.dateView != null ? owner.dateView.getText() : null;
		// An empty date field counts as no date, so today is used.
		return shown != null && shown.length() > 0 ? shown.toString() : getDefaultDate(owner);
	}

	public static void refreshViews(JhlcCashProductModification owner) {
		// This does nothing while there is no adapter or no model.
		if (owner.simpleListAdapter != null && owner.model != null) {
			owner.simpleListAdapter.setModel(owner.model);
		}
	}

	public static String[] getTableHeaders(JhlcCashProductModification owner) {
		return owner.tableHeaders;
	}

	public static int[] getTableIds(JhlcCashProductModification owner) {
		return owner.tableIds;
	}

	/** The header's text colours, one a column. */
	public static int[] getHeaderIds(JhlcCashProductModification owner) {
		int[] colors = new int[owner.tableIds.length];
		java.util.Arrays.fill(colors, owner.getResources().getColor(R.color.text_dark_color));
		return colors;
	}

	public static int getFrameId(JhlcCashProductModification owner) {
		return owner.frameId;
	}

	public static int getConfirmFrameId() {
		return 3026;
	}

	public static int getPageId(JhlcCashProductModification owner, int frameId) {
		// Any frame other than 3026 maps to 20226, so the default 3024 goes to the amount change.
		return frameId == 3026 ? 20230 : 20226;
	}

	public static int getInstanceId(JhlcCashProductModification owner) {
		try {
			return InstanceRegistry.getId(owner);
		} catch (RequestException e) {
			// The id is -1 when the registry throws, and request still sends with it.
			return -1;
		}
	}

	public static int getResetInstanceId(JhlcCashProductModification owner) {
		return getInstanceId(owner);
	}

	public static TextView getInputView(JhlcCashProductModification owner) {
		return owner.inputView;
	}

	public static TextView getFirstResetView(JhlcCashProductModification owner) {
		// This is the same field as getInputView. The second reset view is the second amount
		// field.
		return owner.inputView;
	}

	public static TextView getSecondResetView(JhlcCashProductModification owner) {
		return owner.secondInputView;
	}

	public static void setRequesting(JhlcCashProductModification owner, boolean requesting) {
		owner.requesting = requesting;
	}

	@Override
	public void onPageFinishInflate() {
	}

	/** The frame that opened the page (3024 or 3026) comes as the parameter's value. */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof Integer) {
			// A value that is not an Integer leaves the frame unchanged.
			frameId = (Integer) param.getValue();
		}
	}

	@Override
	public void onForeground() {
		int shown = MiddlewareProxy.getCurrentPageId();
		// The shown page id replaces the frame only when it is one of the two frames. Otherwise
		// the frame from the parameter or the default is kept.
		if (shown == 3024 || shown == 3026) {
			frameId = shown;
		}
		request();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Drops this page from the registry that getInstanceId reads from.
		InstanceRegistry.remove(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
