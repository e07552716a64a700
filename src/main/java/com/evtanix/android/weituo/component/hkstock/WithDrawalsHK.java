package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.WithDrawalsDialogRunnable;
import com.evtanix.optimize.WithDrawalsHKAdapter;
import com.evtanix.optimize.WithDrawalsItemClickListener2;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Hong Kong connect cancel page of one market (marketType "ggt", or "sgt" in WithDrawalsSgt): lists the open orders
 * of frame 3184 for that market, asks before cancelling the tapped one, then cancels it and reloads the list.
 */
public class WithDrawalsHK extends RelativeLayout implements PageComponent, DataReceiver {

	/** Reply columns, in the adapter's cell order (cell 6 is the side, 买/卖). */
	private static final int[] COLUMN_IDS = { 2103, 2102, 2127, 2126, 2128, 2140, 2109, 2135 };

	protected String marketType = "ggt";

	private WithDrawalsHKAdapter adapter;

	private String[][] rows;

	private int selected = -1;

	public WithDrawalsHK(Context context) {
		super(context);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	protected void initView() {
		adapter = new WithDrawalsHKAdapter(this);
		ListView list = (ListView) findViewById(R.id.codelist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new WithDrawalsItemClickListener2(this));
		list.setEmptyView(findViewById(R.id.empty_note));
	}

	/** The market ctrl (2167) every request of this page carries, with an extra pair when given. */
	private String body(int id, String value) {
		StringBuilder sb = new StringBuilder("ctrlcount=").append(id == 0 ? 1 : 2).append("\nctrlid_0=2167\nctrlvalue_0=")
				.append(marketType);
		if (id != 0) {
			sb.append("\nctrlid_1=").append(id).append("\nctrlvalue_1=").append(value);
		}
		return sb.toString();
	}

	/** A tap on a row: ask before cancelling that order. */
	public void selectItem(int position) {
		if (rows == null || position < 0 || position >= rows.length) {
			return;
		}
		selected = position;
		String[] row = rows[position];
		post(new WithDrawalsDialogRunnable(this, "撤单确认",
				row[6] + " " + row[0] + "(" + row[1] + ")\n" + row[2] + " x " + row[3] + "\n" + row[7]));
	}

	/** The user confirmed: cancel the selected order (2135 = its order number). */
	public static void requestWithdrawal(WithDrawalsHK view) {
		if (view.selected >= 0 && view.selected < view.rows.length) {
			MiddlewareProxy.request(3184, 21604, view.getInstanceId(), view.body(2135, view.rows[view.selected][7]));
			view.selected = -1;
		}
	}

	/** What the statistics record of a closed confirm dialog carries: this page's market. */
	public static String getRequestParam(WithDrawalsHK view) {
		return view.marketType;
	}

	private int getInstanceId() {
		try {
			return InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			return 0;
		}
	}

	@Override
	public void request() {
		MiddlewareProxy.request(3184, 21603, getInstanceId(), body(0, null));
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTable) {
			DataTable table = (DataTable) data;
			final String[][] ds = new String[table.getRowCount()][COLUMN_IDS.length];
			for (int i = 0; i < COLUMN_IDS.length; i++) {
				String[] column = table.getStringRow(COLUMN_IDS[i]);
				for (int j = 0; column != null && j < ds.length; j++) {
					ds[j][i] = column[j];
				}
			}
			post(new Runnable() {
				@Override
				public void run() {
					rows = ds;
					adapter.setData(ds);
					adapter.notifyDataSetChanged();
				}
			});
		} else if (data instanceof NamedItem) {
			final NamedItem item = (NamedItem) data;
			if (item.getPriority() == 3000) {
				MiddlewareProxy.sendMessage(new RequestMessage(0, 2602));
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					android.app.Dialog dialog = com.evtanix.optimize.DialogFactory.createDialog(getContext(), item.getTitle(),
							item.getSubtitle(), getResources().getString(R.string.label_ok_key));
					dialog.show();
					request();
				}
			});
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
