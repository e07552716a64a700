/*
 * Shows a paged, scrollable table of rows fetched from the middleware, and picks the request
 * control value and the title from a page type. request() sends the first window of 20 rows once
 * the account is logged in; otherwise it sends message 2 to the handler and runs a follow-up
 * action. receive() passes each DataTable to the handler as message 1, and the public static
 * helpers expose the private parsing and fields. handleData() turns the table into a
 * BiaoDiTableModel that holds the loaded window's start and size. refreshVisibleData() reads that
 * window to ask for another one when scrolling leaves it.
 */
package com.evtanix.android.component.zheshang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DragableTableAdapter;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.BiaoDiTextDataRunnable;
import com.evtanix.optimize.BiaoDiTableUpdater;
import com.evtanix.optimize.BiaoDiNoDataRunnable;
import com.evtanix.optimize.BiaoDiDialogClickListener;
import com.evtanix.optimize.BiaoDiTableModel;
import com.evtanix.optimize.BiaoDiHandler;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class MicroLoanBiaoDi extends ColumnDragableTableWeiTuo implements View.OnClickListener, AdapterView.OnItemClickListener, PageComponent,
		ComponentContainer, DataReceiver {
	private String[] columnNames = null;
	private String noDataText;
	private int[] indexes;
	private int[] sortIndexes;
	private BiaoDiHandler handler;

	/**
	 * The default matches neither case in getTitleStruct, so until parseRuntimeParam sets 1000 or
	 * 1001 there is no title and buildRequest sends reqctrl=1001.
	 */
	private int pageType = 3415;

	public MicroLoanBiaoDi(Context context) {
		super(context);
	}

	public MicroLoanBiaoDi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Type 1000 sends reqctrl=1000 and every other type sends 1001. For example, begin 0, count
	 * 20, type 3415 gives
	 * "reqctrl=1001\nctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20\n".
	 */
	private String buildRequest(int begin, int count, int type) {
		StringBuilder sb = null;
		if (type == 1000) {
			sb = new StringBuilder("reqctrl=1000\n");
		} else {
			sb = new StringBuilder("reqctrl=1001\n");
		}
		sb.append("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=").append(begin).append("\n");
		sb.append("ctrlid_1=36695\nctrlvalue_1=").append(count).append("\n");
		return sb.toString();
	}

	public static void updateFromData(MicroLoanBiaoDi microLoanBiaoDi, DataTable dataTable) {
		microLoanBiaoDi.handleData(dataTable);
	}

	/**
	 * Does nothing when the table has no index array. Each id's arrays become one column of the
	 * model.
	 */
	private void handleData(DataTable dataTable) {
		int rowCount = dataTable.getRowCount();
		int colCount = dataTable.getColCount();
		String[] names = dataTable.getNames();
		int[] ids = dataTable.getIndices();

		if (ids != null) {
			indexes = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				indexes[i] = -1;
			}

			// The arrays are sized [rowCount][ids.length], so values[j][i] is row j of the field
			// keyed by ids[i]. With 3 ids and 5 rows both arrays are 5 by 3.
			int rowLength = ids.length;
			int columnLength = rowCount;
			String[][] strarr = new String[columnLength][rowLength];
			int[][] intarr = new int[columnLength][rowLength];
			if (rowCount >= 0) {
				for (int i = 0; i < ids.length; i++) {
					if (i < rowLength) {
						int key = ids[i];
						String[] strs = dataTable.getStringRow(key);
						int[] ints = dataTable.getIntRow(key);
						// If either array for a key is missing, that column keeps null strings and
						// 0 colours.
						if (strs != null && ints != null) {
							for (int j = 0; j < rowCount; j++) {
								strarr[j][i] = strs[j];
								intarr[j][i] = ints[j];
							}
						}
					}
				}

				BiaoDiTableModel model = new BiaoDiTableModel(this);
				model.ids = ids;
				model.rows = rowCount;
				model.cols = colCount;
				model.values = strarr;
				model.colors = intarr;
				model.headers = names;

				// The adapter holds the same model object, so the total and begin position set
				// below still reach it.
				simpleListAdapter.setModel(model);

				// the extra fields are read only when flagged as integer values
				int index = dataTable.getRowIndex(34056);
				// The mask keeps bits 12 to 14, and the value must be exactly 0x2000 there. For
				// example, 0x2005 passes and 0x3000 fails. A null object leaves 0.
				if ((index & 0x7000) == 8192) {
					Object objtop = dataTable.getObject(34056);
					model.totalCount = objtop != null ? ((Integer) objtop).intValue() : 0;
				}

				int index1 = dataTable.getRowIndex(34055);
				if ((index1 & 0x7000) == 8192) {
					Object objpos = dataTable.getObject(34055);
					model.beginPos = objpos != null ? ((Integer) objpos).intValue() : 0;
				}

				// Stored on the instance so refreshVisibleData can compare scroll positions with
				// beginPos and rows.
				this.model = model;
				tableHandler.post(new BiaoDiTableUpdater(this, model, names));
				// The table update is still posted when it is empty, and the no-data runnable is
				// posted on this view afterwards.
				if (rowCount == 0 || colCount == 0) {
					this.post(new BiaoDiNoDataRunnable(this));
				}
			}
		}
	}

	public static int[] getIndexes(MicroLoanBiaoDi microLoanBiaoDi) {
		return microLoanBiaoDi.indexes;
	}

	public static String getNoDataText(MicroLoanBiaoDi microLoanBiaoDi) {
		return microLoanBiaoDi.noDataText;
	}

	private void initViews() {
		handler = new BiaoDiHandler(this);
		noDataText = getResources().getString(R.string.micro_loan_nodata_bdq);
		simpleListAdapter = new DragableTableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(true);
		header.setMhandler(tableHandler);
	}

	public static int[] getSortIndexes(MicroLoanBiaoDi microLoanBiaoDi) {
		return microLoanBiaoDi.sortIndexes;
	}

	public static String[] getColumnNames(MicroLoanBiaoDi microLoanBiaoDi) {
		return microLoanBiaoDi.columnNames;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void request() {
		if (!AccountManager.getInstance().getAccount().isLoggedIn()) {
			retryRequest();
		} else {
			// The first page always starts at 0 with 20 rows, whatever the current scroll
			// position.
			MiddlewareProxy.request(3108, 21514, getInstanceId(), buildRequest(0, 20, pageType));
		}
	}

	/**
	 * Tells the handler with message 2 before it runs the action, and no data request is sent on
	 * this path.
	 */
	private void retryRequest() {
		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);
		RequestMessage requestMessage = new RequestMessage(0, 2602);
		requestMessage.setFlag(false);
		MiddlewareProxy.executeAction(requestMessage);
	}

	@Override
	public void receive(BaseResponse baseResponse) {
		// Parsing goes through the handler rather than running in this callback.
		if (baseResponse instanceof DataTable) {
			DataTable dataTable = (DataTable) baseResponse;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = dataTable;
			handler.sendMessage(msg);
		} else if (baseResponse instanceof NamedItem) {
			NamedItem ni = (NamedItem) baseResponse;
			String title = ni.getTitle();
			ni.getSubtitle();
			// Only a NamedItem whose title matches this resource string is shown, and any other is
			// dropped.
			if (getResources().getString(R.string.kfsjj_text_data_title).equals(title)) {
				post(new BiaoDiTextDataRunnable(this, ni));
			}
		}
	}

	/**
	 * If the registry throws, the request is still sent with -1.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.getId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only type 5 changes pageType, and its value must be an Integer. The new type affects
		// both later requests and the title.
		if (param != null && param.getType() == 5) {
			pageType = (Integer) param.getValue();
		}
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

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = null;
		String titleLabel = null;
		switch (pageType) {
		case 1000:
			titleLabel = "\u878d\u8d44\u53ef\u7528\u6807\u7684\u8bc1\u5238\u67e5\u8be2";
			break;
		case 1001:
			titleLabel = "\u878d\u8d44\u53ef\u53d6\u6807\u7684\u8bc1\u5238\u67e5\u8be2";
			break;
		}

		if (titleLabel != null) {
			titleStruct = new TitleStruct();
			TextView view = (TextView) TitleBarViewFactory.createTitleText(getContext(), titleLabel);
			titleStruct.setMiddleView(view);
		}
		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * The dialog has one positive button tied to a listener built on this view.
	 */
	public void showRetMsgDialog(String retMsg, int locksstastus) {
		String title = getResources().getString(R.string.revise_notice);
		DialogInterface.OnClickListener oclistener = new BiaoDiDialogClickListener(this);
		Context context = getContext();
		AlertDialog ad = new AlertDialog.Builder(context).setTitle(title).setMessage(retMsg).setPositiveButton("确定", oclistener).create();
		ad.show();
	}

	@Override
	protected void refreshVisibleData() {
		// Does nothing until handleData has stored a model.
		if (model != null) {
			super.refreshVisibleData();
			int firstVisiblePostion = listview.getFirstVisiblePosition();
			int lastVisiblePostion = listview.getLastVisiblePosition();

			int pos = model.beginPos;
			// A new window is requested when the first visible row is before the loaded start, or
			// the last visible row is past its end. The end is checked only when the window has
			// rows.
			if (firstVisiblePostion < pos || (lastVisiblePostion >= pos + model.rows && model.rows > 0)) {
				mBusy = true;

				int end = lastVisiblePostion;
				// For example, first 50, last 60 with beginPos 0 and rows 20: 60 >= 20, so begin =
				// 30 and count = min(60-50+40, 100) = 50. That asks for rows 30 to 79.
				int begin = Math.max(firstVisiblePostion - 20, 0);
				int count = Math.min(end - firstVisiblePostion + 40, 100);

				MiddlewareProxy.request(3108, 21514, getInstanceId(), buildRequest(begin, count, pageType));
			}
		}
	}
}
