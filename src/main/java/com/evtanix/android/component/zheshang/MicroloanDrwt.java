/*
 * Lists the account's micro-loan applications of the day in a draggable column table. request()
 * asks 3105/21506 only when logged in, and otherwise sends message 2 to the handler. Table replies
 * go to drwtHandler as message 1, and text replies run handleTextDataReply on the UI thread.
 * updateData passes a table to the base, posts the header update with the column titles, and posts
 * a no-data toast when the table has no rows. The title, format and header arrays all come from
 * the two parallel constants below.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.DrwtHandler;
import com.evtanix.optimize.DrwtListModel;
import com.evtanix.optimize.HeaderUpdateTask;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NoDataToastTask;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Micro-loan orders of the day (小贷宝当日委托): the account's loan applications of today. The code names no frame or
 * request for it: the list is asked on 3105/21506 (beside the loan cancel's 3104/21507), and its rows are 2142
 * contract, 2102 code, 2103 name, 36615 pledged shares, 2131 amount, 2141 date.
 */
public class MicroloanDrwt extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {

	/**
	 * Index-aligned with COLUMN_NAMES: 2142 is titled 合同号 and 2141 is titled 申请日期.
	 */
	private static final int[] COLUMN_IDS = { 2142, 2102, 2103, 36615, 2131, 2141 };

	private static final String[] COLUMN_NAMES = { "合同号", "证券代码", "证券名称", "质押数量", "借款金额", "申请日期" };

	private DrwtHandler drwtHandler;

	public MicroloanDrwt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The adapter, list view and header are assigned before the base's onFinishInflate runs.
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		// The header does not sort the columns.
		header.setSortable(false);
		// Created here, so request() and receive() need inflation to have finished.
		drwtHandler = new DrwtHandler(this);
		super.onFinishInflate();
	}

	/** A list reply: the model takes the page's columns of it; an empty list says so. */
	public static void updateData(MicroloanDrwt page, DataTable table) {
		// The model is built for this page and handed to the header task with the titles.
		DrwtListModel model = new DrwtListModel(page);
		page.handleTableDataReply(table, null);
		page.post(new HeaderUpdateTask(page, model, COLUMN_NAMES));
		// Zero rows still go through the base and the header update before the toast is posted.
		if (table.getRowCount() == 0) {
			page.post(new NoDataToastTask(page));
		}
	}

	public static String[] getTitleList(MicroloanDrwt page) {
		return COLUMN_NAMES;
	}

	/**
	 * Formats and header values are the same array of field ids.
	 */
	public static int[] getDefaultFormats(MicroloanDrwt page) {
		return COLUMN_IDS;
	}

	public static int[] getHeaderValues(MicroloanDrwt page) {
		return COLUMN_IDS;
	}

	@Override
	public void request() {
		// When logged out, no request is sent and the handler gets message 2.
		if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
			drwtHandler.sendEmptyMessage(2);
			return;
		}
		// Sends no extra request text; the id is -1 when the registry throws.
		MiddlewareProxy.request(3105, 21506, instanceIdOf(this), "");
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTable) {
			// The table goes to the handler as message 1.
			drwtHandler.sendMessage(Message.obtain(drwtHandler, 1, data));
		} else if (data instanceof NamedItem) {
			// Text replies are shown on the UI thread; other reply types are ignored.
			post(() -> handleTextDataReply((NamedItem) data));
		}
	}

	private static int instanceIdOf(MicroloanDrwt page) {
		try {
			return InstanceRegistry.getInstanceId(page);
		} catch (RequestException e) {
			return -1;
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onPageFinishInflate() {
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
		// Releases the page from the registry when it is removed.
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
