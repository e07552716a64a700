/*
 * Shows the registrable cash products in a draggable table and takes a row through register and
 * confirm. request() asks for the list under this view's registry id. receive() posts each
 * QuoteBase reply to CashRegisterLoadTask, which ends in handleReceivedData. A table reply
 * rebuilds the headers and a page model, then posts either the no-record task or the refresh task.
 * A text reply opens a dialog whose buttons and dismissal go to listener objects given this view,
 * and the static accessors hand this view's private state to those tasks and listeners.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.CashRegisterCancelListener;
import com.evtanix.optimize.CashRegisterCloseListener;
import com.evtanix.optimize.CashRegisterDismissListener;
import com.evtanix.optimize.CashRegisterLoadTask;
import com.evtanix.optimize.CashRegisterNoRecordTask;
import com.evtanix.optimize.CashRegisterPageModel;
import com.evtanix.optimize.CashRegisterRefreshTask;
import com.evtanix.optimize.CashRegisterSubmitListener;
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
 * Cash product register (frame 3004): the products that can be registered (3004/20227), a row's
 * register request (3004/20228 with the row) which the server answers with a text to confirm,
 * and the confirmation (confirm frame 3006, page 20231).
 */
public class JhlcCashProductRegister extends ColumnDragableTableWeiTuo implements AdapterView.OnItemClickListener,
		PageComponent, DataReceiver {
	private static final int FRAME_ID = 3004;
	private static final int CONFIRM_FRAME_ID = 3006;
	private static final int PAGE_LIST = 20227;
	private static final int PAGE_SELECT = 20228;
	private static final int PAGE_CONFIRM = 20231;
	private static final int ROW_CTRL_ID = 36761;

	/**
	 * Column ids shown, in display order; handleReceivedData matches reply columns against these,
	 * and the header and colour arrays take this length.
	 */
	private int[] tableIds = {2631, 2606, 2607, 3904};
	private String[] tableHeaders;
	/**
	 * Set by resetDate; until then getQueryDate falls back to today's date.
	 */
	private String queryDate;
	/**
	 * Null when the layout has no query_date view, which updateDate checks before writing.
	 */
	private TextView dateView;

	public JhlcCashProductRegister(Context context) {
		super(context);
	}

	public JhlcCashProductRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The adapter is built before it is set on the list; clicks come back to onItemClick and
		// scrolls to this view.
		simpleListAdapter = new DragableTableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		dateView = (TextView) findViewById(R.id.query_date);
	}

	@Override
	public void request() {
		// Empty body: the list request carries no controls, and the id sent is -1 when the
		// registry lookup fails.
		MiddlewareProxy.request(FRAME_ID, PAGE_LIST, getInstanceId(this), "");
	}

	@Override
	public void receive(BaseResponse data) {
		if (data instanceof QuoteBase) {
			// Posting moves the parsing and any dialog onto the view's thread; other BaseResponse
			// kinds are dropped.
			post(new CashRegisterLoadTask(this, (QuoteBase) data));
		}
	}

	public static void handleReceivedData(JhlcCashProductRegister owner, QuoteBase data) {
		if (data instanceof DataTable) {
			DataTable table = (DataTable) data;
			String[] names = table.getColumnNames();
			int[] all = table.getColumnIds();
			String[] headers = new String[owner.tableIds.length];
			// For each wanted id, the last reply column with that id names the header; a missing
			// id, or a null id or name array, leaves it empty. Example: column ids {2606, 2631}
			// with names {A, B} give headers B, A, "", "". The inner loop stops at the shorter
			// array.
			for (int c = 0; c < headers.length; c++) {
				headers[c] = "";
				for (int k = 0; all != null && names != null && k < all.length && k < names.length; k++) {
					if (all[k] == owner.tableIds[c]) {
						headers[c] = names[k];
					}
				}
			}
			owner.tableHeaders = headers;
			CashRegisterPageModel model = new CashRegisterPageModel(owner);
			model.setData(table, owner.tableIds);
			// With no rows the empty model still goes to the adapter at once, clearing old rows,
			// before the no-record task is posted.
			if (model.rowCount == 0) {
				owner.simpleListAdapter.setModel(model);
				owner.post(new CashRegisterNoRecordTask(owner));
			} else {
				owner.post(new CashRegisterRefreshTask(owner, model, headers));
			}
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext())
					.setTitle(item.getTitle()).setMessage(item.getSubtitle());
			// A text that asks to confirm (code 3004) gets OK/cancel; any other is only shown.
			if (item.getPriority() == FRAME_ID) {
				builder.setPositiveButton("确定", new CashRegisterSubmitListener(owner))
						.setNegativeButton("取消", new CashRegisterCancelListener(owner));
			} else {
				builder.setPositiveButton("确定", new CashRegisterCloseListener(owner));
				// Any other text also asks for the list again.
				owner.request();
			}
			AlertDialog dialog = builder.create();
			// Set on the dialog rather than a button, so it runs however the dialog closes.
			dialog.setOnDismissListener(new CashRegisterDismissListener(owner));
			dialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sends the clicked position, counted from zero, as control 36761's value in one-control
		// key=value lines; the server's answer comes back through receive.
		MiddlewareProxy.request(FRAME_ID, PAGE_SELECT, getInstanceId(this),
				"ctrlcount=1\nctrlid_0=" + ROW_CTRL_ID + "\nctrlvalue_0=" + position + "\n");
	}

	public static void updateDate(JhlcCashProductRegister owner, String date) {
		if (owner.dateView != null) {
			owner.dateView.setText(date);
		}
	}

	public static void resetDate(JhlcCashProductRegister owner, String date) {
		owner.queryDate = date;
	}

	public static String getDefaultDate(JhlcCashProductRegister owner) {
		// Formats the current date as yyyyMMdd digits with a new formatter on each call.
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	public static String getQueryDate(JhlcCashProductRegister owner) {
		return owner.queryDate != null ? owner.queryDate : getDefaultDate(owner);
	}

	/** Shows the model's rows as of the given date (the list the server sent for it). */
	public static void updateList(JhlcCashProductRegister owner, String date) {
		// Stores the date first, so getQueryDate returns it afterwards; the adapter gets the model
		// again only when both exist.
		resetDate(owner, date);
		if (owner.simpleListAdapter != null && owner.model != null) {
			owner.simpleListAdapter.setModel(owner.model);
		}
	}

	public static String[] getTableHeaders(JhlcCashProductRegister owner) {
		return owner.tableHeaders;
	}

	public static int[] getTableIds(JhlcCashProductRegister owner) {
		return owner.tableIds;
	}

	/** The header's text colours, one a column. */
	public static int[] getHeaderIds(JhlcCashProductRegister owner) {
		// Every column gets the same dark colour, one entry per tableIds entry.
		int[] colors = new int[owner.tableIds.length];
		java.util.Arrays.fill(colors, owner.getResources().getColor(R.color.text_dark_color));
		return colors;
	}

	public static int getFrameId(JhlcCashProductRegister owner) {
		return FRAME_ID;
	}

	public static int getConfirmFrameId() {
		return CONFIRM_FRAME_ID;
	}

	public static int getPageId(JhlcCashProductRegister owner, int frameId) {
		// The confirm frame maps to the confirm page; any other frame id maps to the list page.
		return frameId == CONFIRM_FRAME_ID ? PAGE_CONFIRM : PAGE_LIST;
	}

	public static int getInstanceId(JhlcCashProductRegister owner) {
		try {
			// Gives -1 instead of throwing, so callers always get an int.
			return InstanceRegistry.getId(owner);
		} catch (RequestException e) {
			return -1;
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onForeground() {
		// Each return to the foreground reloads the list.
		request();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		InstanceRegistry.remove(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
