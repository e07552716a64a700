/*
 * The chosen fund and mode live in this page's fields, and the optimize-package dialog, listener
 * and task classes reach them only through the static accessors and setters below. receive may run
 * off the UI thread, so it does no view work itself. It passes tables to the message handler as
 * what 1, ctrl replies as what 2, and logged-out or 3000 answers as what 3, and posts any dialog
 * to the view. Submitting works only once currentFund is set and bonusType is 0 or more. A 3004
 * answer sends what 4 and puts bonusType back to -1, so the next submit asks for a mode again.
 */
package com.evtanix.android.weituo.component.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.KfsjjFhszBonusChoiceDialog;
import com.evtanix.optimize.KfsjjFhszChoiceListener;
import com.evtanix.optimize.KfsjjFhszConfirmTask;
import com.evtanix.optimize.KfsjjFhszDismissListener;
import com.evtanix.optimize.KfsjjFhszFundChoiceDialog;
import com.evtanix.optimize.KfsjjFhszFundInfo;
import com.evtanix.optimize.KfsjjFhszMessageHandler;
import com.evtanix.optimize.KfsjjFhszRetMsgTask;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-end fund dividend mode (分红设置): pick one of the account's funds (2604/2034 lists them, and with 36676 gives
 * the chosen fund's current mode under 36690), pick a mode, submit (reqctrl=2026 with 36676 and 36690); the server asks
 * to confirm (3016), OK sends 2604/2035, and its answer is shown and clears the form (3004).
 */
public class KFSJJfhsz extends LinearLayout implements PageComponent, DataReceiver, View.OnClickListener {

	/**
	 * The same ctrl id carries the mode in the submit body and in the reply that handleResponse
	 * reads.
	 */
	private static final int BONUS_CTRL = 36690;

	/**
	 * A mode value is its position in this array, so 0 is 红利再投资 and 1 is 现金分红; handleResponse
	 * accepts only values below its length.
	 */
	private final String[] bonusItems = { "红利再投资", "现金分红" };

	private TextView fundNameView, fundCodeView, fundTypeView, bonusView;

	private KfsjjFhszMessageHandler handler;

	private KfsjjFhszChoiceListener fundChoiceListener, bonusChoiceListener;

	private String[] fundCodes, fundItems;

	private List<KfsjjFhszFundInfo> fundInfos;

	/**
	 * Both indexes start at 0, while bonusType starts at -1, meaning no mode is chosen yet;
	 * onClick refuses to submit while it is negative.
	 */
	private int selectedFundIndex, selectedBonusIndex, bonusType = -1;

	/**
	 * This stays null until setCurrentFund is called, and while it is null the submit button only
	 * shows 请选择基金.
	 */
	private KfsjjFhszFundInfo currentFund;

	/**
	 * These are filled before KfsjjFhszRetMsgTask is posted, and the task reads them back through
	 * retMsgTitleOf and retMsgContentOf.
	 */
	private String retMsgTitle, retMsgContent;

	public KFSJJfhsz(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The handler must exist before request or receive runs, because both send to it.
		handler = new KfsjjFhszMessageHandler(this);
		fundNameView = (TextView) findViewById(R.id.fhsz_fund_name);
		fundCodeView = (TextView) findViewById(R.id.fhsz_fund_code);
		fundTypeView = (TextView) findViewById(R.id.fhsz_fund_type);
		bonusView = (TextView) findViewById(R.id.fhsz_bonus);
		fundNameView.setOnClickListener(this);
		bonusView.setOnClickListener(this);
		findViewById(R.id.fhsz_submit).setOnClickListener(this);
		// Both listeners are of one class and differ only in the last argument, 1 or 2; they are
		// handed out by fundChoiceListenerOf and bonusChoiceListenerOf.
		fundChoiceListener = new KfsjjFhszChoiceListener(this, 0, 1);
		bonusChoiceListener = new KfsjjFhszChoiceListener(this, 0, 2);
	}

	@Override
	public void onClick(View v) {
		if (v == fundNameView) {
			// The fund picker opens only after a list reply has filled fundItems with at least one
			// entry; the mode picker needs no reply because bonusItems is fixed.
			if (fundItems != null && fundItems.length > 0) {
				post(new KfsjjFhszFundChoiceDialog(this));
			}
		} else if (v == bonusView) {
			post(new KfsjjFhszBonusChoiceDialog(this));
		} else if (currentFund == null || bonusType < 0) {
			new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(currentFund == null ? "请选择基金" : "请选择分红方式")
					.setPositiveButton("确定", new KfsjjFhszDismissListener(this)).show();
		} else {
			// This uses the same frame and page as the list query and is told apart by
			// reqctrl=2026; fund 000001 with mode 1 gives ctrlvalue_0=000001 and ctrlvalue_1=1.
			MiddlewareProxy.request(2604, 2034, instanceIdOf(this), "reqctrl=2026\nctrlcount=2\nctrlid_0=36676\nctrlvalue_0="
					+ currentFund.getFundCode() + "\nctrlid_1=" + BONUS_CTRL + "\nctrlvalue_1=" + bonusType);
		}
	}

	public void showRetMsgDialog(String title, String content) {
		new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
				.setPositiveButton("确定", new KfsjjFhszDismissListener(this)).show();
	}

	/** The account's funds: code 2102, name 2103, company 2186, type name 2187. */
	public static void handleTableData(KFSJJfhsz page, DataTableSource table) {
		String[] codes = table == null ? null : table.getStringRow(2102);
		// A null table or a reply without the 2102 column leaves the previous list and choices
		// untouched.
		if (codes == null) {
			return;
		}
		// Name, company and type columns may each be missing; only the name falls back, to the
		// code, and every present column is indexed by the code row count.
		String[] names = table.getStringRow(2103), companies = table.getStringRow(2186), types = table.getStringRow(2187);
		page.fundCodes = codes;
		page.fundItems = new String[codes.length];
		page.fundInfos = new ArrayList<>();
		for (int i = 0; i < codes.length; i++) {
			KfsjjFhszFundInfo info = new KfsjjFhszFundInfo(page);
			info.setFundCode(codes[i]);
			info.setFundName(names == null ? codes[i] : names[i]);
			info.setFundCompany(companies == null ? null : companies[i]);
			info.setFundTypeName(types == null ? null : types[i]);
			page.fundInfos.add(info);
			// The picker shows each fund as its name, a space and its code, at the same index as
			// fundCodes and fundInfos.
			page.fundItems[i] = info.getFundName() + " " + codes[i];
		}
	}

	/** The chosen fund's current mode. */
	public static void handleResponse(KFSJJfhsz page, NetDataResponse response) {
		// Only a single digit below 2 is taken. A reply of "1" sets both the index and bonusType
		// to 1 and shows 现金分红, while "2", "" or a missing ctrl change nothing.
		String mode = response == null ? null : response.getCtrlValue(BONUS_CTRL);
		if (mode != null && mode.matches("\\d") && Integer.parseInt(mode) < page.bonusItems.length) {
			setSelectedBonusIndex(page, Integer.parseInt(mode));
			setBonusType(page, Integer.parseInt(mode));
			page.bonusView.setText(page.bonusItems[page.selectedBonusIndex]);
		}
	}

	@Override
	public void request() {
		// When logged out, the handler gets what 3 and nothing is requested.
		if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
			handler.sendEmptyMessage(3);
			return;
		}
		// An empty body asks only for the fund list.
		MiddlewareProxy.request(2604, 2034, instanceIdOf(this), "");
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTableSource) {
			handler.sendMessage(Message.obtain(handler, 1, data));
		} else if (data instanceof NetDataResponse) {
			handler.sendMessage(Message.obtain(handler, 2, data));
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			// A 3000 answer takes the same what 3 path as the logged-out check in request.
			if (item.getPriority() == 3000) {
				handler.sendEmptyMessage(3);
			} else if (item.getPriority() == 3016) {
				// 3016 is the server asking for confirmation, so no result dialog or reset happens
				// yet.
				post(new KfsjjFhszConfirmTask(this, item.getTitle(), item.getSubtitle()));
			} else {
				// Any other answer is shown; the fields are set before posting so the task sees
				// this item's text.
				retMsgTitle = item.getTitle();
				retMsgContent = item.getSubtitle();
				post(new KfsjjFhszRetMsgTask(this));
				if (item.getPriority() == 3004) {
					handler.sendEmptyMessage(4);
					// bonusType is cleared at once on this thread, but the mode text is cleared on
					// the UI thread through post.
					setBonusType(this, -1);
					post(new Runnable() {
						@Override
						public void run() {
							bonusView.setText("");
						}
					});
				}
			}
		}
	}

	public static int instanceIdOf(KFSJJfhsz page) {
		try {
			return InstanceRegistry.getInstanceId(page);
		} catch (RequestException e) {
			// When the registry throws, the request goes out with -1 as its instance id.
			return -1;
		}
	}

	public static String[] bonusItemsOf(KFSJJfhsz page) {
		return page.bonusItems;
	}

	public static int selectedBonusIndexOf(KFSJJfhsz page) {
		return page.selectedBonusIndex;
	}

	public static void setSelectedBonusIndex(KFSJJfhsz page, int index) {
		page.selectedBonusIndex = index;
	}

	public static void setBonusType(KFSJJfhsz page, int type) {
		page.bonusType = type;
	}

	public static KfsjjFhszChoiceListener bonusChoiceListenerOf(KFSJJfhsz page) {
		return page.bonusChoiceListener;
	}

	public static KfsjjFhszChoiceListener fundChoiceListenerOf(KFSJJfhsz page) {
		return page.fundChoiceListener;
	}

	public static String[] fundCodesOf(KFSJJfhsz page) {
		return page.fundCodes;
	}

	public static String[] fundItemsOf(KFSJJfhsz page) {
		return page.fundItems;
	}

	public static List<KfsjjFhszFundInfo> fundInfosOf(KFSJJfhsz page) {
		return page.fundInfos;
	}

	public static int selectedFundIndexOf(KFSJJfhsz page) {
		return page.selectedFundIndex;
	}

	public static void setSelectedFundIndex(KFSJJfhsz page, int index) {
		page.selectedFundIndex = index;
	}

	/**
	 * This is the only place currentFund is set, and it is what enables the submit button.
	 */
	public static void setCurrentFund(KFSJJfhsz page, KfsjjFhszFundInfo info) {
		page.currentFund = info;
	}

	public static TextView fundNameViewOf(KFSJJfhsz page) {
		return page.fundNameView;
	}

	public static TextView fundCodeViewOf(KFSJJfhsz page) {
		return page.fundCodeView;
	}

	public static TextView fundTypeViewOf(KFSJJfhsz page) {
		return page.fundTypeView;
	}

	public static TextView bonusViewOf(KFSJJfhsz page) {
		return page.bonusView;
	}

	public static String retMsgTitleOf(KFSJJfhsz page) {
		return page.retMsgTitle;
	}

	public static String retMsgContentOf(KFSJJfhsz page) {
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
		// The page leaves the registry here, so instanceIdOf can no longer find it afterwards.
		InstanceRegistry.release(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
