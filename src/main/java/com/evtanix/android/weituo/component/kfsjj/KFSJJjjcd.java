/*
 * Each list reply replaces rows, and a tap copies one row into selected. The static ctrl accessors
 * hand that row's cells to the cancel request, and their indexes follow COLUMN_IDS: 1 code, 2
 * amount, 3 date, 4 number. receive may run off the UI thread: tables go to the message handler as
 * what 1, logged-out or 3000 answers as what 3, and any other answer is kept in retMsgTitle and
 * retMsgContent and shown through KfsjjJjcdRetMsgTask.
 */
package com.evtanix.android.weituo.component.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.KfsjjJjcdConfirmTask;
import com.evtanix.optimize.KfsjjJjcdHeaderModel;
import com.evtanix.optimize.KfsjjJjcdHeaderUpdater;
import com.evtanix.optimize.KfsjjJjcdMessageHandler;
import com.evtanix.optimize.KfsjjJjcdNoDataToast;
import com.evtanix.optimize.KfsjjJjcdResultListener;
import com.evtanix.optimize.KfsjjJjcdRetMsgTask;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Open-end fund cancel (基金撤单): 2604/2031 lists the fund orders that may still be cancelled (2103 name, 2102 code,
 * 2942 amount, 2141 date, 3880 order number); a tap asks to confirm, and OK cancels it (reqctrl=2026 with 36676 code,
 * 2942, 2141, 3880). The server's answer is shown and closing it lists the orders again.
 */
public class KFSJJjjcd extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {

	/**
	 * This order fixes the row indexes that notifyItemClick and the ctrl accessors read;
	 * reordering it would send the wrong cells.
	 */
	private static final int[] COLUMN_IDS = { 2103, 2102, 2942, 2141, 3880 };

	private static final String[] COLUMN_NAMES = { "基金名称", "基金代码", "申请数额", "申请日期", "申请编号" };

	private KfsjjJjcdMessageHandler handler;

	private String[][] rows;

	/**
	 * This is the last row tapped; before any tap it is null, and every cell accessor then returns
	 * null.
	 */
	private String[] selected;

	private String retMsgTitle, retMsgContent;

	public KFSJJjjcd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		// With the page as the click listener, list taps reach it; without this, no row can be
		// chosen for cancelling.
		listview.setOnItemClickListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		handler = new KfsjjJjcdMessageHandler(this);
		super.onFinishInflate();
	}

	/** A list reply: the model and header take its rows; an empty list says so. */
	public static void handleTableData(KFSJJjjcd page, DataTableSource table) {
		KfsjjJjcdHeaderModel model = new KfsjjJjcdHeaderModel(page);
		page.handleTableDataReply(table, COLUMN_IDS);
		// rows is replaced on every reply, so a tap is checked against the latest list and not an
		// older one.
		page.rows = model.values;
		page.post(new KfsjjJjcdHeaderUpdater(page, model, COLUMN_NAMES));
		// An empty reply still passes through the header update above before the no-data toast is
		// posted.
		if (table.getRowCount() == 0) {
			page.post(new KfsjjJjcdNoDataToast(page));
		}
	}

	@Override
	public void notifyItemClick(int position) {
		// A tap outside the current rows, or before any list has arrived, is ignored and leaves
		// the previous selection as it was.
		if (rows == null || position < 0 || position >= rows.length) {
			return;
		}
		selected = rows[position];
		// The dialog shows name, code, amount and date; the order number in cell 4 is sent but not
		// shown.
		post(new KfsjjJjcdConfirmTask(this, "撤单确认", "基金名称：" + selected[0] + "\n基金代码：" + selected[1] + "\n申请数额："
				+ selected[2] + "\n申请日期：" + selected[3] + "\n确认撤销这笔申请吗？"));
	}

	public void showRetMsgDialog(String title, String content) {
		new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
				.setPositiveButton("确定", new KfsjjJjcdResultListener(this, 1)).show();
	}

	@Override
	public void request() {
		if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
			// When logged out, the handler gets what 3 and no list is asked for.
			handler.sendEmptyMessage(3);
			return;
		}
		// An empty body asks only for the list of cancellable orders.
		MiddlewareProxy.request(2604, 2031, instanceIdOf(this), "");
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTableSource) {
			handler.sendMessage(Message.obtain(handler, 1, data));
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			// A 3000 answer goes to the same what 3 path as the logged-out check in request.
			if (item.getPriority() == 3000) {
				handler.sendEmptyMessage(3);
				return;
			}
			// Every other answer is shown whatever its priority; the fields are set before posting
			// so the task reads this item.
			retMsgTitle = item.getTitle();
			retMsgContent = item.getSubtitle();
			post(new KfsjjJjcdRetMsgTask(this));
		}
	}

	public static int instanceIdOf(KFSJJjjcd page) {
		try {
			return InstanceRegistry.getInstanceId(page);
		} catch (RequestException e) {
			// When the registry throws, requests go out with -1 as the instance id.
			return -1;
		}
	}

	/**
	 * This gives the same id as instanceIdOf, so the cancel answer reaches this page.
	 */
	public static int resultInstanceIdOf(KFSJJjjcd page) {
		return instanceIdOf(page);
	}

	public static String fundCodeOf(KFSJJjjcd page) {
		// These return null until a row has been tapped, and after that the tapped row's cell at
		// the column's index.
		return page.selected == null ? null : page.selected[1];
	}

	public static String ctrlValue2942Of(KFSJJjjcd page) {
		return page.selected == null ? null : page.selected[2];
	}

	public static String ctrlValue2141Of(KFSJJjjcd page) {
		return page.selected == null ? null : page.selected[3];
	}

	public static String ctrlValue3880Of(KFSJJjjcd page) {
		return page.selected == null ? null : page.selected[4];
	}

	public static int[] columnIdsOf(KFSJJjjcd page) {
		return COLUMN_IDS;
	}

	public static String[] columnNamesOf(KFSJJjjcd page) {
		return COLUMN_NAMES;
	}

	public static int[] headerIdsOf(KFSJJjjcd page) {
		return COLUMN_IDS;
	}

	public static String retMsgTitleOf(KFSJJjjcd page) {
		return page.retMsgTitle;
	}

	public static String retMsgContentOf(KFSJJjjcd page) {
		return page.retMsgContent;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		// The page leaves the registry here, so later lookups of its instance id fail.
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
