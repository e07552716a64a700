/*
 * Shows the pledge contracts in a table and lets the user back one with cash. request() checks the
 * login, then messages the main-thread handler, which sends the list query. receive() rebuilds the
 * table and the contract list from a DataTable reply. It keeps the title and text of a NamedItem
 * reply for the dialog it posts. A click on the spinner opens the contract popup; any other click
 * validates the form and posts a confirmation. The contract list, the selected index and the reply
 * texts are shared with helper classes through the static accessors below.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.AlertDialogView;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.ZjZjdbConfirmDialog;
import com.evtanix.optimize.ZjZjdbDismissListener;
import com.evtanix.optimize.ZjZjdbHeaderUpdater;
import com.evtanix.optimize.ZjZjdbShowDialogRunnable;
import com.evtanix.optimize.ZjZjdbSpinnerUpdater;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Cash collateral of the stock pledges (资金担保): the pledge contracts (3064/2021 reqctrl=2028: 2103, 2102, 36615,
 * 2131 amount, 36752 days, 2142 number, 36677 cash collateral); pick a contract, enter an amount, confirm, and the
 * cash goes to that contract (3064/20516: 2142, 36677). The server's answer is shown and the list asked again.
 */
public class zjZjdb extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver, View.OnClickListener,
		SpinnerItemClickListener {

	private static final int[] COLUMN_IDS = { 2103, 2102, 36615, 2131, 36752, 2142, 36677 };

	private static final String[] COLUMN_NAMES = { "证券名称", "证券代码", "质押数量", "融入金额", "期限(天)", "合同号", "担保资金" };

	public HexinSpinnerExpandView popupAdapter;

	/**
	 * Starts empty, so a submit before any reply gets the no-contract prompt; each table reply
	 * replaces it.
	 */
	private String[] contracts = new String[0];

	/**
	 * Index into contracts, set by onItemClick and reset to 0 on each table reply; the
	 * confirmation text and getConfirmRequest both read contracts[selected].
	 */
	private int selected;

	private boolean needsHeaderRequest;

	private EditText amountInput;

	private RelativeLayout spinnerLayout;

	private PopupWindow popup;

	/**
	 * Title and text of the last NamedItem reply, read back through getRetTitle and getRetMessage.
	 */
	private String retTitle, retMessage;

	/**
	 * Bound to the main looper, so the list query is always sent from the UI thread; only message
	 * 8 is handled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 8) {
				// If the registry throws, getInstanceId passes -1 as the instance id.
				MiddlewareProxy.request(3064, 2021, getInstanceId(zjZjdb.this), "reqctrl=2028");
			}
		}
	};

	public zjZjdb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		amountInput = (EditText) findViewById(R.id.zjdb_amount);
		spinnerLayout = (RelativeLayout) findViewById(R.id.zjdb_contract);
		spinnerLayout.setOnClickListener(this);
		findViewById(R.id.zjdb_submit).setOnClickListener(this);
		super.onFinishInflate();
	}

	@Override
	public void onClick(View v) {
		if (v == spinnerLayout) {
			// With no contracts the tap does nothing.
			if (contracts.length > 0) {
				popupAdapter = new HexinSpinnerExpandView(getContext());
				popupAdapter.setAdapter(getContext(), contracts, 0, this);
				// The popup matches the spinner's width and is focusable, so it takes touches
				// until it is dismissed.
				popup = new PopupWindow(popupAdapter, spinnerLayout.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
				popup.setOnDismissListener(new ZjZjdbDismissListener(this));
				popup.showAsDropDown(spinnerLayout);
			}
			// Return here so a spinner tap never runs the submit checks; every other clicked view
			// counts as submit.
			return;
		}
		String amount = amountInput.getText().toString().trim();
		// The amount is trimmed, so blanks alone count as empty. With no contracts, the
		// no-contract text is shown even when the amount is also empty.
		if (contracts.length == 0 || amount.length() == 0) {
			// reload is false, so closing this prompt does not query the list again.
			showRetMsgDialog("提示", contracts.length == 0 ? "没有质押合同" : "请输入担保资金", false);
			return;
		}
		post(new ZjZjdbConfirmDialog(this, "担保确认", "合同号：" + contracts[selected] + "\n担保资金：" + amount + "元"));
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id, int listType) {
		// The position indexes the same contracts array that the popup adapter was given.
		selected = position;
		post(new ZjZjdbSpinnerUpdater(this, contracts, spinnerLayout, position));
		if (popup != null) {
			popup.dismiss();
		}
	}

	/**
	 * The public overload always queries the list again once the dialog is dismissed.
	 */
	public void showRetMsgDialog(String title, String message) {
		showRetMsgDialog(title, message, true);
	}

	private void showRetMsgDialog(String title, String message, final boolean reload) {
		AlertDialogView dialog = DialogFactory.createDialog(getContext(), title, message, "确定");
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (reload) {
					handler.sendEmptyMessage(8);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void request() {
		// Logged out: show the login prompt and send nothing.
		if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
			showRetMsgDialog("提示", getResources().getString(R.string.login_first), false);
			return;
		}
		handler.sendEmptyMessage(8);
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTable) {
			final DataTable table = (DataTable) data;
			// Table, spinner and header updates run later on the view's thread through post.
			post(new Runnable() {
				@Override
				public void run() {
					TableModel model = new TableModel(zjZjdb.this);
					handleTableDataReply(table, COLUMN_IDS);
					String[] numbers = table.getStringRow(2142);
					// A reply without column 2142 leaves an empty list, so the length checks stay
					// valid.
					contracts = numbers == null ? new String[0] : numbers;
					selected = 0;
					post(new ZjZjdbSpinnerUpdater(zjZjdb.this, contracts, spinnerLayout, 0));
					post(new ZjZjdbHeaderUpdater(zjZjdb.this, model, COLUMN_NAMES));
				}
			});
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			retTitle = item.getTitle();
			retMessage = item.getSubtitle();
			// Only priority 3004 clears the amount field; other replies keep what was typed.
			if (item.getPriority() == 3004) {
				post(new Runnable() {
					@Override
					public void run() {
						amountInput.setText("");
					}
				});
			}
			// Every NamedItem reply posts the result dialog, whatever its priority.
			post(new ZjZjdbShowDialogRunnable(this));
		}
	}

	/**
	 * Builds the request from the selected contract and the trimmed amount. For contract A1 and
	 * amount " 500 " the text ends "ctrlvalue_0=A1\nctrlid_1=36677\nctrlvalue_1=500". It needs a
	 * non-empty contract list.
	 */
	public static String getConfirmRequest(zjZjdb page) {
		return "ctrlcount=2\nctrlid_0=2142\nctrlvalue_0=" + page.contracts[page.selected] + "\nctrlid_1=36677\nctrlvalue_1="
				+ page.amountInput.getText().toString().trim();
	}

	public static int getInstanceId(zjZjdb page) {
		try {
			return InstanceRegistry.getInstanceId(page);
		} catch (RequestException e) {
			return -1;
		}
	}

	public static int[] getColumnIds(zjZjdb page) {
		return COLUMN_IDS;
	}

	/** Whether the list is to be asked again once the table shows. */
	public static boolean needsHeaderRequest(zjZjdb page) {
		return page.needsHeaderRequest;
	}

	public static void setNeedsHeaderRequest(zjZjdb page, boolean needs) {
		page.needsHeaderRequest = needs;
	}

	public static Handler getHandler(zjZjdb page) {
		return page.handler;
	}

	public static String getRetTitle(zjZjdb page) {
		return page.retTitle;
	}

	public static String getRetMessage(zjZjdb page) {
		return page.retMessage;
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
		// Releases this page's entry in the registry when the page is removed.
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
