/*
 * Lists the account's stock pledge contracts and builds a new pledge from a code, a share count
 * and a term picked from a drop-down. Contract tables fill the list. Stock quotes go to
 * ZjGfdbHandler as HANDLE_RECEIVED and fill the name, shares and price; the pledge rate arrives
 * through receiveData; text notices become a result dialog. onClick refuses to submit while
 * waitingForCode is true. needRefresh, set for a 3004 notice, makes the next result dialog send
 * HANDLE_REFRESH_VERIFY_CODE when it is dismissed. term is the index into spinnerItems that both
 * the confirmation text and getConfirmRequest read.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.AlertDialogView;
import com.evtanix.optimize.BaseRequestHandler;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogDismissClick;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.GfdbTableModel;
import com.evtanix.optimize.HeaderUpdater;
import com.evtanix.optimize.HideKeyboardRunnable2;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RepurchaseConfirmDialog;
import com.evtanix.optimize.RequestCallback;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RetMsgDialogRunnable;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.optimize.SpinnerTextUpdater;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.VerifyCodeWatcher;
import com.evtanix.optimize.ZjGfdbDismissListener;
import com.evtanix.optimize.ZjGfdbHandler;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Stock pledge repurchase (股票质押): the account's pledge contracts (3065/2021 reqctrl=2028), and a new pledge: the
 * six-digit code asks for the stock (3065/1804 reqctrl=4491: 2103 name, 2121 pledgeable shares, 2127 price) and its
 * pledge rate (3064/20520: 3903), then the shares and the term are confirmed and sent (3065/20517: 2102, 36615,
 * 36752). The server's answer is shown; after a pledge the form is reset (3065/20518).
 */
public class zjGfdb extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver, RequestCallback,
		View.OnClickListener, SpinnerItemClickListener {

	/**
	 * COLUMN_IDS and COLUMN_NAMES pair by index, six each; the ids go to handleTableDataReply with
	 * every contract table.
	 */
	private static final int[] COLUMN_IDS = { 2103, 2102, 36615, 2131, 36752, 2142 };

	private static final String[] COLUMN_NAMES = { "证券名称", "证券代码", "质押数量", "融入金额", "期限(天)", "合同号" };

	/**
	 * Message codes for ZjGfdbHandler: quote received, error or login hint, refresh after a 3004
	 * notice, and the list request.
	 */
	private static final int HANDLE_RECEIVED = 4, ERROR_RECEIVED = 6, HANDLE_REFRESH_VERIFY_CODE = 7,
			HANDLE_REQUEST_NEW_HEADER = 8;

	/**
	 * Replaced by a new view on every tap of the term drop-down.
	 */
	public com.evtanix.android.weituo.component.HexinSpinnerExpandView popupAdapter;

	/**
	 * The terms in days, chosen by index; index 0 (7) is selected after inflation.
	 */
	private final String[] spinnerItems = { "7", "14", "28", "91", "182", "365" };

	private ZjGfdbHandler handler;

	private EditText codeInput, secondInput;

	private TextView resultView1, resultView2, resultView3;

	private RelativeLayout spinnerLayout;

	private PopupWindow popup;

	/**
	 * term is the index into spinnerItems (0 to 5) that updateSpinnerText sets.
	 */
	private int term, resultCount;

	/**
	 * waitingForCode starts true, so a submit is refused until it is cleared through
	 * setWaitingForCode.
	 */
	private boolean waitingForCode = true, needRefresh;

	private String retTitle, retMessage;

	public zjGfdb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		// The contract list can't be sorted by its header.
		header.setSortable(false);
		handler = new ZjGfdbHandler(this);
		codeInput = (EditText) findViewById(R.id.gfdb_code);
		codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
		secondInput = (EditText) findViewById(R.id.gfdb_amount);
		resultView1 = (TextView) findViewById(R.id.gfdb_name);
		resultView2 = (TextView) findViewById(R.id.gfdb_available);
		resultView3 = (TextView) findViewById(R.id.gfdb_rate);
		spinnerLayout = (RelativeLayout) findViewById(R.id.gfdb_term);
		spinnerLayout.setOnClickListener(this);
		findViewById(R.id.gfdb_submit).setOnClickListener(this);
		super.onFinishInflate();
		// Runs after super.onFinishInflate(), so the drop-down starts on term 0, i.e. 7 days.
		updateSpinnerText(this, spinnerItems, spinnerLayout, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == spinnerLayout) {
			// A new popup is built for each tap, as wide as the term field, and it closes through
			// onItemClick or ZjGfdbDismissListener.
			popupAdapter = new com.evtanix.android.weituo.component.HexinSpinnerExpandView(getContext());
			popupAdapter.setAdapter(getContext(), spinnerItems, 0, this);
			popup = new PopupWindow(popupAdapter, spinnerLayout.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			popup.setOnDismissListener(new ZjGfdbDismissListener(this));
			popup.showAsDropDown(spinnerLayout);
			return;
		}
		// Every other click is the submit button; the keyboard for the share field is hidden
		// first.
		post(new HideKeyboardRunnable2(this, secondInput));
		String code = codeInput.getText().toString();
		String amount = secondInput.getText().toString().trim();
		// E.g. a five-character code, an empty or blank share count, or a code not yet looked up
		// shows the hint instead; only the share count is trimmed.
		if (waitingForCode || code.length() != 6 || amount.length() == 0) {
			showRetMsgDialog("提示", "请输入证券代码和质押数量");
			return;
		}
		// The confirmation uses the looked-up name and the chosen term, e.g. term 2 shows 28天.
		post(new RepurchaseConfirmDialog(this, "质押确认", "证券：" + resultView1.getText() + "(" + code + ")\n质押数量：" + amount
				+ "\n期限：" + spinnerItems[term] + "天"));
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id, int listType) {
		// The tapped position becomes term before the popup closes.
		updateSpinnerText(this, spinnerItems, spinnerLayout, position);
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void showRetMsgDialog(String title, String message) {
		AlertDialogView dialog = DialogFactory.createDialog(getContext(), title, message, "确定");
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new DialogDismissClick(this, dialog));
		// The flag is read and reset as each dialog is built, so one 3004 notice triggers one
		// refresh on dismissal and later dialogs trigger none.
		final boolean refresh = needRefresh;
		needRefresh = false;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (refresh) {
					handler.sendEmptyMessage(HANDLE_REFRESH_VERIFY_CODE);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void request() {
		if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
			// When logged out, ERROR_RECEIVED is sent and no list is requested.
			handler.sendEmptyMessage(ERROR_RECEIVED);
			return;
		}
		// The contract list is asked for through the handler rather than directly.
		handler.sendEmptyMessage(HANDLE_REQUEST_NEW_HEADER);
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTable) {
			final DataTable table = (DataTable) data;
			// The table is handled on the view's thread, and the header update is posted again so
			// it runs after the list has been refilled.
			post(new Runnable() {
				@Override
				public void run() {
					GfdbTableModel model = new GfdbTableModel(zjGfdb.this);
					handleTableDataReply(table, COLUMN_IDS);
					post(new HeaderUpdater(zjGfdb.this, model, COLUMN_NAMES));
				}
			});
		} else if (data instanceof TableQuote) {
			handler.sendMessage(Message.obtain(handler, HANDLE_RECEIVED, data));
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			// Priority 3000 goes to the handler as ERROR_RECEIVED; its title and message are not
			// kept.
			if (item.getPriority() == 3000) {
				handler.sendEmptyMessage(ERROR_RECEIVED);
				return;
			}
			// Stored before RetMsgDialogRunnable is posted; getRetTitle and getRetMessage expose
			// them.
			retTitle = item.getTitle();
			retMessage = item.getSubtitle();
			setNeedRefresh(this, item.getPriority() == 3004);
			post(new RetMsgDialogRunnable(this));
		}
	}

	/** The pledge rate (3064/20520) or why the stock can't be pledged. */
	@Override
	public void receiveData(QuoteBase data, BaseRequestHandler requestHandler) {
		if (data instanceof TableQuote) {
			// A null rate clears the view; e.g. "0.5" shows as 质押率：0.5.
			final String rate = ((TableQuote) data).getStringValue(3903);
			post(new Runnable() {
				@Override
				public void run() {
					resultView3.setText(rate == null ? "" : "质押率：" + rate);
				}
			});
		} else {
			// Anything else, such as a table or a notice, takes the same path as an ordinary
			// reply.
			receive(data);
		}
	}

	/** The stock's name, pledgeable shares and price (3065/1804). */
	public static void handleTableData(zjGfdb page, TableQuote quote) {
		String name = quote.getStringValue(2103);
		// Without a name, nothing on the page changes and resultCount stays as it was.
		if (name == null) {
			return;
		}
		page.resultView1.setText(name);
		page.resultView2.setText("可质押数量：" + quote.getStringValue(2121) + "  参考价：" + quote.getStringValue(2127));
		// One stock was found.
		page.resultCount = 1;
	}

	public static String buildRequest(zjGfdb page, String reqctrl) {
		String code = page.codeInput.getText().toString();
		// Returns null unless the code has exactly six characters; e.g. 600000 with "4491" gives
		// ctrlcount=1, ctrlid_0=2102, ctrlvalue_0=600000 and reqctrl=4491 on separate lines.
		return code.length() != 6 ? null : "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code + "\nreqctrl=" + reqctrl;
	}

	public static String getConfirmRequest(zjGfdb page) {
		// Three controls: the untrimmed code, the trimmed share count and the term in days, e.g.
		// term 3 sends 91.
		return "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=" + page.codeInput.getText().toString() + "\nctrlid_1=36615\nctrlvalue_1="
				+ page.secondInput.getText().toString().trim() + "\nctrlid_2=36752\nctrlvalue_2=" + page.spinnerItems[page.term];
	}

	public static void updateSpinnerText(zjGfdb page, String[] items, RelativeLayout layout, int index) {
		// term changes at once, while the label update is posted to run later.
		page.term = index;
		page.post(new SpinnerTextUpdater(page, items, layout, index));
	}

	public static void resetTable(zjGfdb page) {
	}

	public static int getInstanceId(zjGfdb page) {
		try {
			return InstanceRegistry.getInstanceId(page);
		} catch (RequestException e) {
			// -1 is used when the registry throws.
			return -1;
		}
	}

	public static int[] getColumnIds(zjGfdb page) {
		return COLUMN_IDS;
	}

	public static String getRetTitle(zjGfdb page) {
		return page.retTitle;
	}

	public static String getRetMessage(zjGfdb page) {
		return page.retMessage;
	}

	public static EditText getCodeInput(zjGfdb page) {
		return page.codeInput;
	}

	public static EditText getSecondInput(zjGfdb page) {
		return page.secondInput;
	}

	public static TextView getResultView1(zjGfdb page) {
		return page.resultView1;
	}

	public static TextView getResultView2(zjGfdb page) {
		return page.resultView2;
	}

	public static TextView getResultView3(zjGfdb page) {
		return page.resultView3;
	}

	public static void setResultCount(zjGfdb page, int count) {
		page.resultCount = count;
	}

	public static void setWaitingForCode(zjGfdb page, boolean waiting) {
		page.waitingForCode = waiting;
	}

	public static void setNeedRefresh(zjGfdb page, boolean refresh) {
		page.needRefresh = refresh;
	}

	public static String[] getSpinnerItems(zjGfdb page) {
		return page.spinnerItems;
	}

	public static RelativeLayout getSpinnerLayout(zjGfdb page) {
		return page.spinnerLayout;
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
		// Releases this page from InstanceRegistry, the source of the id that getInstanceId reads.
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
