package com.evtanix.android.weituo.component.kfsjj;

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
import com.evtanix.optimize.KfsjjDrwtHeaderModel;
import com.evtanix.optimize.KfsjjDrwtHeaderUpdater;
import com.evtanix.optimize.KfsjjDrwtMessageHandler;
import com.evtanix.optimize.KfsjjDrwtNoDataToast;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Open-end fund orders of the day (基金当日委托): the fund menu's subscription query (2644, the page the
 * subscribe form's query button opens) and purchase query (2645). The code names no request for it: the list is
 * asked on the page's own frame (2644 or 2645) with page 2032, and its rows are
 * 2103 name, 2102 code, 2942 amount, 2141 date, 3880 number.
 */
public class KFSJJdrwt extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {

	private static final int[] COLUMN_IDS = { 2103, 2102, 2942, 2141, 3880 };

	private static final String[] COLUMN_NAMES = { "基金名称", "基金代码", "申请数额", "申请日期", "申请编号" };

	/** The subscription query; the purchase query is 2645. */
	private int frameId = 2644;

	private KfsjjDrwtMessageHandler messageHandler;

	public KFSJJdrwt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		messageHandler = new KfsjjDrwtMessageHandler(this);
		super.onFinishInflate();
	}

	/** A list reply: the model and header take its rows; an empty list says so. */
	public static void handleTableData(KFSJJdrwt page, DataTableSource table) {
		KfsjjDrwtHeaderModel model = new KfsjjDrwtHeaderModel(page);
		page.handleTableDataReply(table, COLUMN_IDS);
		page.post(new KfsjjDrwtHeaderUpdater(page, model, COLUMN_NAMES));
		if (table.getRowCount() == 0) {
			page.post(new KfsjjDrwtNoDataToast(page));
		}
	}

	@Override
	public void request() {
		if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
			messageHandler.sendEmptyMessage(2);
			return;
		}
		MiddlewareProxy.request(frameId, 2032, instanceIdOf(this), "");
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTableSource) {
			messageHandler.sendMessage(Message.obtain(messageHandler, 1, data));
		} else if (data instanceof NamedItem) {
			post(() -> handleTextDataReply((NamedItem) data));
		}
	}

	public static int instanceIdOf(KFSJJdrwt page) {
		try {
			return InstanceRegistry.getInstanceId(page);
		} catch (RequestException e) {
			return -1;
		}
	}

	public static int[] columnIdsOf(KFSJJdrwt page) {
		return COLUMN_IDS;
	}

	public static String[] columnNamesOf(KFSJJdrwt page) {
		return COLUMN_NAMES;
	}

	public static int[] headerIdsOf(KFSJJdrwt page) {
		return COLUMN_IDS;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	/** The frame shown (2644 or 2645) is the query the page makes. */
	@Override
	public void onForeground() {
		int shown = MiddlewareProxy.getCurrentPageId();
		if (shown == 2644 || shown == 2645) {
			frameId = shown;
		}
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
