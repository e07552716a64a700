/*
 * Shows a list of rows from middleware replies in a ListView, and sends list query, refresh and
 * control-value requests through MiddlewareProxy, each tagged with an id from InstanceRegistry.
 * Replies arrive in receive. A DataTable becomes a String[rows][ctrlIds.length] grid that is
 * posted to the adapter, while a NamedItem is routed by its priority to a message, a tip, a
 * confirm dialog or a result update. Static helpers expose the private actions and the adapter and
 * empty view to the listener classes. initView must run, through onFinishInflate, before any reply
 * or reset arrives, because the adapter is created there.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ResultUpdateRunnable;
import com.evtanix.optimize.WithDrawalsNewItemClickListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.AdapterRefreshRunnable;
import com.evtanix.optimize.WithDrawalsNewClickListener;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ShowDialogRunnable5;
import com.evtanix.optimize.ConfirmDialogRunnable2;
import com.evtanix.optimize.GgtTodayAdapter;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Array;

public class WithDrawalsHKNew extends RelativeLayout implements PageComponent, DataReceiver {
	public static final String TAG = "WithDrawals";

	/**
	 * Column layout of every row: index i of a row holds the table values keyed by ctrlIds[i], and
	 * the array length sets the column count. All three constructors assign the same ten ids.
	 */
	private int[] ctrlIds;

	/**
	 * 每行内容的数据
	 */
	private GgtTodayAdapter adapter;
	private TextView emptyView;


	public WithDrawalsHKNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		ctrlIds = new int[] { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2167,2614 };

	}

	public WithDrawalsHKNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ctrlIds = new int[] { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2167,2614 };
	}

	public WithDrawalsHKNew(Context context) {
		super(context);
		
		ctrlIds = new int[] { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2167,2614 };
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// findViewById only finds the inflated children from this point on, so adapter and
		// emptyView stay null until initView has run.
		initView();
	}

	private void initView() {

		adapter = new GgtTodayAdapter(this);

		ListView lv = (ListView) findViewById(R.id.codelist);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new WithDrawalsNewItemClickListener(this));

		Button btn_rev = (Button) findViewById(R.id.refresh_buttom);
		btn_rev.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), R.drawable.refresh_button_img));
		btn_rev.setOnClickListener(new WithDrawalsNewClickListener(this));

		emptyView = (TextView) findViewById(R.id.empty_note);
		// The ListView shows emptyView in place of the list whenever the adapter reports no items.
		lv.setEmptyView(emptyView);

	}

	/**
	 * queryList, resetList, triggerRefresh, getAdapter and getEmptyView let code outside this
	 * class reach the private request, clear and field members of a given view.
	 */
	public static void queryList(WithDrawalsHKNew view) {
		view.sendQuery();
	}

	private void sendQuery() {
		MiddlewareProxy.request(3184, 21603, getInstanceId(), "");
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	public int OnNotifyProcess(String pname) {
		return 0;
	}

	@Override
	public void onRemove() {
		// Releases the registry entry that getInstanceId allocated for this view.
		InstanceRegistry.release(this);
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

	static public GgtTodayAdapter getAdapter(WithDrawalsHKNew view) {
		return view.adapter;
	}

	private void clearAdapter() {
		this.adapter.setData((String[][]) null);
		this.adapter.notifyDataSetChanged();
	}

	static public TextView getEmptyView(WithDrawalsHKNew view) {
		return view.emptyView;
	}

	private void sendRefresh() {
		MiddlewareProxy.request(3184, 21605, getInstanceId(), "");
	}

	@Override
	public void request() {
		// The PageComponent request hook runs the same list query as queryList.
		queryList(this);
	}

	@Override
	public void receive(QuoteBase data) {

		// With 3 table rows, ds is 3 by 10, and column i is copied from getStringRow(ctrlIds[i]).
		// If the 2129 column (index 3) is absent, every row gets "0.000" there. Any other absent
		// column is left null.
		if (data instanceof DataTable) {
			DataTable dataTable = (DataTable) data;
			int row = dataTable.getRowCount();
			int col = ctrlIds.length;
			int rowIds[][] = new int[row][col];

			String[][] ds = new String[row][col];

			for (int i = 0; i < col && i < ctrlIds.length; i++) {
				int ctrl = ctrlIds[i];
				String[] rowData = dataTable.getStringRow(ctrl);
				int[] rowId = dataTable.getIntRow(ctrl);
				if (rowData != null && rowId != null) {
					for (int j = 0; j < row; j++) {
						ds[j][i] = rowData[j];
						rowIds[j][i] = rowId[j];
					}

				} else if (ctrl == 2129) {
					// column missing from the reply: fill with a zero value
					for (int j = 0; j < row; j++) {
						ds[j][i] = "0.000";
						if (i > 0) {
							// The row id for the filled column is copied from the column before
							// it, index 2.
							rowIds[j][i] = rowIds[j][i - 1];
						}
					}

				}
			}

			// The new data and the list refresh are posted together, so both run on the UI thread.
			post(new AdapterRefreshRunnable(this, ds));

		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			int style = item.getPriority();

			// A priority of 3000 sends an asynchronous RequestMessage(0, 2602), 3008 and 3009 show
			// a tip carrying that priority, 3024 opens a confirm dialog, and any other value is
			// posted to ResultUpdateRunnable.
			switch (style) {
			case 3000:
				RequestMessage msg = new RequestMessage(0, 2602);
				msg.setSync(false);
				MiddlewareProxy.sendMessage(msg);
				break;
			case 3008:
			case 3009: {
				showTip(item.getTitle(), item.getSubtitle(), style);
			}
				break;
			case 3024: {
				showDialog(item.getTitle(), item.getSubtitle(), getContext());
			}
				break;
			default:
				post(new ResultUpdateRunnable(this, item));
			}

		}
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	private void showTip(String string, String string2, int priority) {

		// View.post runs the runnable on the UI thread, so the dialog is built there even though
		// receive may be called from another thread.
		post(new ShowDialogRunnable5(this, string, string2, priority));

	}
	public void showDialog(String string, String string2, Context context) {
		post(new ConfirmDialogRunnable2(this, string, string2));
	}

	public static void resetList(WithDrawalsHKNew view) {
		view.clearAdapter();

	}

	public static void triggerRefresh(WithDrawalsHKNew view) {
		view.sendRefresh();
	}

	private int getInstanceId() {
		int instanceId = 0;
		try {
			// Each call allocates a fresh id. If allocate throws RequestException, the stack trace
			// is printed and the request goes out with id 0.
			instanceId = InstanceRegistry.allocate(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	public void sendControlValue(int type) {
		// Builds a payload with a single control. For type 1 it reads
		// "ctrlcount=1\nctrlid_0=34816\nctrlvalue_0=1".
		String content = String.format("ctrlcount=1\nctrlid_0=34816\nctrlvalue_0=%s", type);
		MiddlewareProxy.request(3184, 21604, getInstanceId(), content);
	}
}
