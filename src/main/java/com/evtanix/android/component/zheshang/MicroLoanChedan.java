/*
 * Lists rows from one fixed-size page request and sends a row request when an entry is tapped.
 * request() checks the login and then asks for the list, and DataTables reach handleData through
 * the handler as message 1. handleData() turns the columns into a ChedanTableModel treated as one
 * window from position 0. receive() routes a NamedItem either to a text runnable or to a posted
 * dialog. The title depends on a config flag. The public static triggers let other classes start
 * the list request or the request that sends an empty string.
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

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DragableTableAdapter;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ChedanTextDataRunnable;
import com.evtanix.optimize.ChedanDialogClickListener;
import com.evtanix.optimize.ChedanShowDialogRunnable;
import com.evtanix.optimize.ChedanTableUpdater;
import com.evtanix.optimize.ChedanNoDataRunnable;
import com.evtanix.optimize.ChedanTableModel;
import com.evtanix.optimize.ChedanHandler;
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

public class MicroLoanChedan extends ColumnDragableTableWeiTuo implements AdapterView.OnItemClickListener, PageComponent,
		ComponentContainer, DataReceiver {
	private String[] columnNames = null;
	private String noDataText = "没有撤单信息";
	private int[] indexes;
	private int[] sortIndexes;
	private ChedanHandler handler;

	/**
	 * These are assigned only here, so every list request in this class asks for the same window:
	 * start 0, size 20.
	 */
	private int startIndex = 0;
	private int pageSize = 20;

	public MicroLoanChedan(Context context) {
		super(context);
	}

	public MicroLoanChedan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sends the tapped adapter position as the only control value. For example, position 3 gives
	 * "ctrlcount=1\nctrlid_0=36761\nctrlvalue_0=3\n".
	 */
	private void requestOrder(int position) {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=1\n");
		sb.append("ctrlid_0=36761\n").append("ctrlvalue_0=").append(position).append("\n");
		MiddlewareProxy.request(3104, 21508, getInstanceId(), sb.toString());
	}

	public static void triggerRequestList(MicroLoanChedan microLoanChedan) {
		microLoanChedan.requestList();
	}

	public static void updateFromData(MicroLoanChedan microLoanChedan, DataTable dataTable) {
		microLoanChedan.handleData(dataTable);
	}

	/**
	 * Uses the same layout as the table: values[j][i] holds row j of the field keyed by ids[i].
	 * Keys whose string or int array is missing leave their column unset.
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
						if (strs != null && ints != null) {
							for (int j = 0; j < rowCount; j++) {
								strarr[j][i] = strs[j];
								intarr[j][i] = ints[j];
							}
						}
					}
				}

				ChedanTableModel model = new ChedanTableModel(this);
				model.ids = ids;
				model.rows = rowCount;
				model.cols = colCount;
				model.values = strarr;
				model.colors = intarr;
				model.headers = names;

				// The whole response is treated as the full list, so the total equals the rows
				// received and the window always starts at 0.
				model.totalCount = rowCount;
				model.beginPos = 0;
				simpleListAdapter.setModel(model);
				this.model = model;
				tableHandler.post(new ChedanTableUpdater(this, model, names));
				if (rowCount == 0 || colCount == 0) {
					this.post(new ChedanNoDataRunnable(this));
				}
			}
		}
	}

	public static void triggerRequestCancel(MicroLoanChedan microLoanChedan) {
		microLoanChedan.requestCancelList();
	}

	/**
	 * Sends the same request as request() does when logged in, but without checking the login
	 * first.
	 */
	private void requestList() {
		MiddlewareProxy.request(3104, 21507, getInstanceId(), getRequestStr());

	}
	
	/**
	 * With the fixed fields this is always
	 * "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20\n".
	 */
	private String getRequestStr() {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=").append(startIndex).append("\n");
		sb.append("ctrlid_1=36695\nctrlvalue_1=").append(pageSize).append("\n");
		return sb.toString();
	}

	public static int[] getIndexes(MicroLoanChedan microLoanChedan) {
		return microLoanChedan.indexes;
	}

	public static String getNoDataText(MicroLoanChedan microLoanChedan) {
		return microLoanChedan.noDataText;
	}

	public static int[] getSortIndexes(MicroLoanChedan microLoanChedan) {
		return microLoanChedan.sortIndexes;
	}

	private void initViews() {
		handler = new ChedanHandler(this);
		simpleListAdapter = new DragableTableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		// Needed so that taps reach onItemClick and from there requestOrder.
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);

		// The header is not sortable, so the columns stay in response order.
		header.setSortable(false);
		header.setMhandler(tableHandler);
	}

	public static String[] getColumnNames(MicroLoanChedan microLoanChedan) {
		return microLoanChedan.columnNames;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void request() {
		// When not logged in, no list request is sent here. retryRequest instead signals the
		// handler and runs the follow-up action.
		if(!AccountManager.getInstance().getAccount().isLoggedIn()){
			retryRequest();
		} else{
			MiddlewareProxy.request(3104, 21507, getInstanceId(), getRequestStr());
		}
	}

	/**
	 * This request carries an empty parameter string.
	 */
	private void requestCancelList() {
		MiddlewareProxy.request(3104, 21509, getInstanceId(), "");

	}

	/**
	 * Sends message 2 to the handler first, then runs the action with its flag cleared.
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
		if (baseResponse instanceof DataTable) {
			DataTable dataTable = (DataTable) baseResponse;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = dataTable;
			handler.sendMessage(msg);
		} else if (baseResponse instanceof NamedItem) {
			NamedItem ni = (NamedItem) baseResponse;
			String title = ni.getTitle();
			String subtitle = ni.getSubtitle();
			// A matching title goes to the text runnable. Any other NamedItem is shown as a dialog
			// built from its title and subtitle.
			if (getResources().getString(R.string.kfsjj_text_data_title).equals(title)) {
				post(new ChedanTextDataRunnable(this, ni));
			} else {
				showDialog(title, subtitle, getContext());
			}
		}
	}
	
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
		// If the config key is missing, the default 0 applies and the fixed title is shown. Any
		// nonzero value returns null and leaves the title to other code.
		if (MiddlewareProxy.getConfig().getInt("microloan_title_transform_by_pagenavi", 0) == 0) {
			titleStruct = new TitleStruct();
			titleStruct.setMiddleView(TitleBarViewFactory.createTitleText(getContext(), "小贷宝"));
		}
		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * The dialog is made by a runnable posted to this view, so it runs on the view's UI thread
	 * rather than in the calling callback.
	 */
	public void showDialog(String title, String msg, Context mContext) {
		post(new ChedanShowDialogRunnable(this, title, msg));
	}

	public void showRetMsgDialog(String retMsg, int locksstastus) {
		String title = getResources().getString(R.string.revise_notice);
		// The lock status given by the caller is passed to the button listener, so the click can
		// act on it.
		DialogInterface.OnClickListener oclistener = new ChedanDialogClickListener(this, locksstastus);
		Context context = getContext();
		AlertDialog ad = new AlertDialog.Builder(context).setTitle(title).setMessage(retMsg).setPositiveButton("确定", oclistener).create();
		ad.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		requestOrder(position);
	}
}
