/*
 * Lists the products whose contract can be signed and drives the sign request and the server's
 * dialogs. receive() sends TableQuote replies to messageHandler as message 3, ending in
 * handleTableQuote, and posts other QuoteBase replies to ContractSignLoadTask, ending in
 * handleReceivedData. A table reply fills the headers, model and spinner names. The spinner popup
 * records the picked index through the helper tasks, and the submit button sends it. The
 * requesting flag blocks a second sign until a reply or a listener clears it.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.ContractSignActionListener;
import com.evtanix.optimize.ContractSignCancelListener;
import com.evtanix.optimize.ContractSignDismissListener;
import com.evtanix.optimize.ContractSignLoadTask;
import com.evtanix.optimize.ContractSignMessageHandler;
import com.evtanix.optimize.ContractSignNoRecordTask;
import com.evtanix.optimize.ContractSignPageModel;
import com.evtanix.optimize.ContractSignPopupDismissListener;
import com.evtanix.optimize.ContractSignRefreshTask;
import com.evtanix.optimize.ContractSignSpinnerTask;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.DragableTableAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Wealth product contract signing (the code names no frame id: 3090, its requests' frame). 20260 lists the
 * products whose contract can be signed; the spinner picks one and the sign button sends it (20261, the row in
 * 36761); the server asks to confirm (text 3004, whose OK sends the consent 36762=1), asks for the electronic
 * agreement first (text 3093: frame 3040 with 3052) or reports the signing (text 3099: on to 3008).
 */
public class JhlcContractSign extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {
	private static final int FRAME_ID = 3090;
	private static final int PAGE_LIST = 20260;
	private static final int PAGE_SIGN = 20261;

	/**
	 * Rebuilt on each popup open; holds the latest popup's list view.
	 */
	public HexinSpinnerExpandView popupList;
	/**
	 * Bound to this view; receive hands it TableQuote replies with what set to 3.
	 */
	private final ContractSignMessageHandler messageHandler = new ContractSignMessageHandler(this);
	/**
	 * Column ids shown, in display order; handleReceivedData reads index 3 of each model row as
	 * the spinner name.
	 */
	private int[] tableIds = {2631, 2630, 2606, 3905, 2634};
	private String[] tableHeaders;
	/**
	 * Null or empty stops both the popup and sign.
	 */
	private String[] spinnerValues;
	/**
	 * Row index that sign sends; starts at 0 until setSelectedIndex changes it.
	 */
	private int selectedIndex;
	/**
	 * True from a sign request until a text reply or a listener clears it; while true, sign does
	 * nothing.
	 */
	private boolean requesting;
	private RelativeLayout spinnerLayout;

	public JhlcContractSign(Context context) {
		super(context);
	}

	public JhlcContractSign(Context context, AttributeSet attrs) {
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
		spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
		// The whole spinner row opens the popup.
		spinnerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sign();
			}
		});
	}

	/** The products to pick from, in a popup under the spinner. */
	private void showPopup() {
		// Nothing to pick before a list reply, or after a control reply with no names.
		if (spinnerValues == null || spinnerValues.length == 0) {
			return;
		}
		popupList = new HexinSpinnerExpandView(getContext());
		// As wide as the spinner row, as tall as its content, and focusable.
		final PopupWindow popup = new PopupWindow(popupList, spinnerLayout.getWidth(),
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		// Starts with the first item marked; a pick posts the spinner task with its position, then
		// closes the popup, which fires the dismiss listener.
		popupList.setAdapter(getContext(), spinnerValues, 0, (parent, view, position, id, listType) -> {
			showSpinnerItem(this, spinnerLayout, spinnerValues, position);
			popup.dismiss();
		});
		popup.setOnDismissListener(new ContractSignPopupDismissListener(this));
		popup.showAsDropDown(spinnerLayout);
	}

	private void sign() {
		// Skips repeats while a sign request is out, and sends nothing when there is no list.
		if (requesting || spinnerValues == null || spinnerValues.length == 0) {
			return;
		}
		requesting = true;
		// The row goes as control 36761's value with CRLF line ends and no trailing line end;
		// selectedIndex 2 sends ctrlvalue_0=2.
		MiddlewareProxy.request(FRAME_ID, PAGE_SIGN, getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=36761\r\nctrlvalue_0=" + selectedIndex);
	}

	@Override
	public void request() {
		MiddlewareProxy.request(FRAME_ID, PAGE_LIST, getInstanceId(this), "");
	}

	@Override
	public void receive(BaseResponse data) {
		if (data instanceof TableQuote) {
			// The reply travels as the message's obj under code 3.
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = data;
			messageHandler.sendMessage(msg);
		} else if (data instanceof QuoteBase) {
			// Other quote replies are parsed through a posted task; any other response is dropped.
			post(new ContractSignLoadTask(this, (QuoteBase) data));
		}
	}

	public static void handleReceivedData(JhlcContractSign owner, QuoteBase data) {
		if (data instanceof DataTable) {
			DataTable table = (DataTable) data;
			String[] names = table.getColumnNames();
			int[] all = table.getColumnIds();
			String[] headers = new String[owner.tableIds.length];
			// Same matching as the list: the last reply column with each wanted id names the
			// header, and it stays empty when the id is absent.
			for (int c = 0; c < headers.length; c++) {
				headers[c] = "";
				for (int k = 0; all != null && names != null && k < all.length && k < names.length; k++) {
					if (all[k] == owner.tableIds[c]) {
						headers[c] = names[k];
					}
				}
			}
			owner.tableHeaders = headers;
			ContractSignPageModel model = new ContractSignPageModel(owner);
			model.setData(table, owner.tableIds);
			// The spinner offers the products by name (the fourth column).
			owner.spinnerValues = new String[model.rowCount];
			for (int r = 0; r < model.rowCount; r++) {
				owner.spinnerValues[r] = model.values[r][3];
			}
			owner.post(new ContractSignRefreshTask(owner));
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			int code = item.getPriority();
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext())
					.setTitle(item.getTitle()).setMessage(item.getSubtitle())
					.setPositiveButton("确定", new ContractSignActionListener(owner, code));
			// Confirm (3004) and agreement (3093) texts can be declined; others get only OK, whose
			// listener receives the code to act on.
			if (code == 3004 || code == 3093) {
				builder.setNegativeButton("取消", new ContractSignCancelListener(owner));
			}
			// Only the confirm text keeps requesting set; any other text lets sign run again.
			if (code != 3004) {
				owner.requesting = false;
			}
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new ContractSignDismissListener(owner));
			dialog.show();
		}
	}

	/** A control reply: the product names it holds (2631 lines) replace the spinner's. */
	public static void handleTableQuote(JhlcContractSign owner, TableQuote quote) {
		// Control 2631 holds the names one per line, so "A\nB" gives two names; null or empty
		// clears them.
		String names = quote.getCtrlValue(2631);
		owner.spinnerValues = names == null || names.isEmpty() ? null : names.split("\n");
		// Without a model the no-record task is posted; otherwise the refresh task shows the new
		// names.
		if (owner.model == null) {
			owner.post(new ContractSignNoRecordTask(owner));
		} else {
			owner.post(new ContractSignRefreshTask(owner));
		}
	}

	public static void showSpinnerItem(JhlcContractSign owner, RelativeLayout layout, String[] values, int index) {
		// Posted so the spinner label changes on the view's thread.
		owner.post(new ContractSignSpinnerTask(owner, values, layout, index));
	}

	public static String getRequestPrefix() {
		// Start of the consent body: control 36762, with its value left for the caller to append.
		return "ctrlid_0=36762\r\nctrlvalue_0=";
	}

	public static int getFrameId(JhlcContractSign owner) {
		return FRAME_ID;
	}

	public static int getPageId(JhlcContractSign owner) {
		return PAGE_SIGN;
	}

	public static int getInstanceId(JhlcContractSign owner) {
		try {
			return InstanceRegistry.getId(owner);
		} catch (RequestException e) {
			return -1;
		}
	}

	public static void setRequesting(JhlcContractSign owner, boolean requesting) {
		owner.requesting = requesting;
	}

	public static RelativeLayout getSpinnerLayout(JhlcContractSign owner) {
		return owner.spinnerLayout;
	}

	public static String[] getEmptyValues(JhlcContractSign owner) {
		return new String[] {""};
	}

	public static String[] getSpinnerValues(JhlcContractSign owner) {
		return owner.spinnerValues;
	}

	public static void setSelectedIndex(JhlcContractSign owner, int index) {
		owner.selectedIndex = index;
	}

	public static String[] getTableHeaders(JhlcContractSign owner) {
		return owner.tableHeaders;
	}

	public static int[] getTableIds(JhlcContractSign owner) {
		return owner.tableIds;
	}

	public static String[] getHeaderValues(JhlcContractSign owner) {
		// Before any table reply this gives nulls, one per column.
		return owner.tableHeaders != null ? owner.tableHeaders : new String[owner.tableIds.length];
	}

	/** The header's text colours, one a column. */
	public static int[] getHeaderIds(JhlcContractSign owner) {
		int[] colors = new int[owner.tableIds.length];
		java.util.Arrays.fill(colors, owner.getResources().getColor(R.color.text_dark_color));
		return colors;
	}

	public static DragableListAdapter getAdapter(JhlcContractSign owner) {
		// Gives the current model to the adapter again on each call before returning it.
		if (owner.simpleListAdapter != null && owner.model != null) {
			owner.simpleListAdapter.setModel(owner.model);
		}
		return owner.simpleListAdapter;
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
