/*
 * Lists the account permissions needed for a micro loan and sends the user on to open them.
 * request() calls function 21525 with no body. A table reply is turned into PermissionItem rows
 * and passed to the handler as message 1, and an error reply's content goes as message 2. The
 * apply button first saves the Shanghai and Shenzhen shareholder accounts from the rows to
 * preferences, where MicroLoanDealShow reads them at its final step, then sends action 3439.
 * Static accessors expose the private rows, adapter, handler and listLoaded to other classes.
 */
package com.evtanix.android.weituo.component.microloan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PreferenceUtils;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.PermissionItem;
import com.evtanix.optimize.PermissionListAdapter;
import com.evtanix.optimize.PermissionResponseHandler;
import com.evtanix.optimize.PermissionDialogListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MicroLoanPermissionOpenC extends LinearLayout implements
		View.OnClickListener, PageComponent, DataReceiver {

	private Button applyBtn;
	/**
	 * Status substring that marks a permission as opened; loaded from a string resource in init.
	 */
	private String openedFlag;
	private ListView permissionList;
	/**
	 * Rows behind the list; assigned only through setItems, not by handleTableReply directly, so
	 * it stays null until that call.
	 */
	private List<PermissionItem> items;
	private PermissionResponseHandler handler;
	private PermissionListAdapter adapter;
	/**
	 * Starts true; read and written only through the static accessors isListLoaded and
	 * setListLoaded.
	 */
	private boolean listLoaded = true;

	public MicroLoanPermissionOpenC(Context context) {
		super(context);
	}

	public MicroLoanPermissionOpenC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_btn:
			gotoOpenPermissionWay();
			break;

		default:
			break;
		}
	}

	public int OnNotifyProcess(String notify) {
		return 0;
	}

	@Override
	protected void onFinishInflate() {
		// init runs here, at view inflation, rather than in onPageFinishInflate, which is left
		// empty.
		init();
	}

	/**
	 * 打开开通渠道页面
	 */
	public void gotoOpenPermissionWay() {
		// Accounts are saved before the action is sent so the later deal page can read them.
		saveAccounts();
		RequestDispatcher.sendAction(new ActionPacket(0, 3439));
	}

	/**
	 * 将沪深股东账户保存至Preferences
	 */
	private void saveAccounts() {
		String shgdzh = "";
		String szgdzh = "";
		// Scans every row, and if a code appears twice the last row's account wins. A code with no
		// row saves an empty string, overwriting any earlier value, and null items saves both as
		// empty.
		for (int i = 0; items != null && i < items.size(); i++) {
			if ("SHGPZYQX".equals(items.get(i).getPermissionCode())) {
				shgdzh = items.get(i).getAccount();
			}
			if ("SZGPZYQX".equals(items.get(i).getPermissionCode())) {
				szgdzh = items.get(i).getAccount();
			}
		}

		PreferenceUtils.saveString(getContext(), "_sp_sh_gdzh", "_key_sh_gdzh", shgdzh);
		PreferenceUtils.saveString(getContext(), "_sp_sz_gdzh", "_key_sz_gdzh", szgdzh);
	}

	/**
	 * 处理列表响应
	 * 
	 * @param rencord
	 */
	public void handleTableReply(DataTableSource rencord) {
		if (rencord != null) {
			// The rows are handed to the list on the main thread (the handler's what=1), where the
			// adapter is told at once.
			List<PermissionItem> rows = new ArrayList<PermissionItem>();
			int row = rencord.getRowCount();
			int[] fields = rencord.getFieldIds();
			// When the reply has no field ids, the list stays as it was and no update message is
			// sent.
			if (fields != null) {
				int len = fields.length;
				// Values are stored by column: row i of field fid is getColumnValues(fid)[i]. For
				// example, 2 rows with fields {2106, 2108} give two items, each with a permission
				// code and an account; ids outside the six cases are skipped.
				for (int i = 0; i < row; i++) {
					PermissionItem pmi = new PermissionItem(this);
					for (int j = 0; j < len; j++) {
						int fid = fields[j];
						String[] fieldValues = rencord.getColumnValues(fid);
						String value = fieldValues[i];
						switch (fid) {
						case 1000:
							pmi.setField1000(value);
							break;
						case 2200:
							pmi.setField2200(value);
							break;
						case 2106:
							pmi.setPermissionCode(value);
							break;
						case 2108:
							pmi.setAccount(value);
							break;
						case 2202:
							pmi.setStatus(value);
							break;
						case 2212:
							pmi.setField2212(value);
							break;
						default:
							break;
						}
					}
					rows.add(pmi);
				}
				// With zero rows an empty list is still sent.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = rows;
				handler.sendMessage(msg);
			}
		}
	}

	public void init() {
		openedFlag = getContext().getResources().getString(
				R.string.micro_loan_opened_flag);
		applyBtn = (Button) findViewById(R.id.apply_btn);
		applyBtn.setOnClickListener(this);
		permissionList = (ListView) findViewById(R.id.permission_open_list);
		adapter = new PermissionListAdapter(this, null);
		permissionList.setAdapter(adapter);
		// The handler is created last, so replies depend on init having run.
		handler = new PermissionResponseHandler(this, null);
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		HostSupport.removeInstance(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam hsparam) {
	}

	@Override
	public void receive(BaseResponse response) {
		// Table replies become rows; any NetErrorResponse goes to the handler unparsed as message
		// 2, and other response types are ignored.
		if (response instanceof DataTableSource) {
			handleTableReply((DataTableSource) response);
		} else if (response instanceof NetErrorResponse) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = ((NetErrorResponse) response).getContent();
			handler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		// No body is sent; the list request carries only the function ids and the instance id.
		RequestDispatcher.request(2601,
				21525, getInstanceId(),
				null);
	}

	private int getInstanceId() {
		int instanceid = -1;
		try {
			instanceid = HostSupport.getInstanceId(this);
		} catch (NetException exception) {
			exception.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * @return the instance id of the given page
	 */
	public static int getInstanceIdOf(
			MicroLoanPermissionOpenC microLoanPermissionOpenC) {
		// Exposes the private getInstanceId, including its -1 fallback.
		return microLoanPermissionOpenC.getInstanceId();
	}

	/**
	 * @param look
	 *            the listLoaded to
	 * @return the value set
	 */
	public static boolean setListLoaded(
			MicroLoanPermissionOpenC microLoanPermissionOpenC, boolean look) {
		microLoanPermissionOpenC.listLoaded = look;
		return look;
	}

	/**
	 * @return the listLoaded
	 */
	public static boolean isListLoaded(
			MicroLoanPermissionOpenC microLoanPermissionOpenC) {
		return microLoanPermissionOpenC.listLoaded;
	}

	public static void setItems(MicroLoanPermissionOpenC microLoanPermissionOpenC, List<PermissionItem> items) {
		microLoanPermissionOpenC.items = items;
	}

	/**
	 * @return the items
	 */
	public static List getItems(MicroLoanPermissionOpenC microLoanPermissionOpenC) {
		return microLoanPermissionOpenC.items;
	}

	/**
	 * @return the adpater
	 */
	public static PermissionListAdapter getAdapter(MicroLoanPermissionOpenC microLoanPermissionOpenC) {
		return microLoanPermissionOpenC.adapter;
	}

	/**
	 * 判断是否开通
	 * 
	 * @param index
	 * @return
	 */
	public boolean isPermissionOpen(int index) {
		boolean res = false;
		// A row with no status counts as open; otherwise it is open when its status contains
		// openedFlag. items must be set and index must be within it.
		if (items.get(index).getStatus() == null
				|| items.get(index).getStatus().contains(openedFlag)) {
			res = true;
		}
		return res;
	}

	/**
	 * 复位列表
	 */
	public void resetList() {
		// Clears every row's selection, then refreshes the list if the adapter exists; does
		// nothing while items is null.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(false);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 显示错误消息弹出窗
	 * 
	 * @param retContent
	 */
	public void showRetMsgDialog(String retContent) {
		// Uses a platform AlertDialog with a PermissionDialogListener on its button, unlike the
		// custom dialogs on the deal pages.
		new AlertDialog.Builder(getContext())
				.setTitle(
						getResources().getString(R.string.revise_notice))
				.setMessage(retContent)
				.setPositiveButton("确定",
						new PermissionDialogListener(this)).create().show();
	}

	/**
	 * @param applyEn
	 *            the applyEnabled to set
	 */
	public static void setApplyEnabledOf(
			MicroLoanPermissionOpenC microLoanPermissionOpenC,
			boolean applyEn) {
		microLoanPermissionOpenC.setApplyEnabled(applyEn);
	}

	/**
	 * 设置开通按钮
	 * 
	 * @param b
	 */
	private void setApplyEnabled(boolean b) {
		// Switching changes both the background and the clickability, so the button looks and acts
		// off while the listener set in init stays attached.
		if (b) {
			// 启用开通按钮
			applyBtn.setBackgroundResource(R.drawable.jiaoyi_btn_sale_bg);
			applyBtn.setClickable(true);
		} else {
			// 禁用开通按钮
			applyBtn.setBackgroundResource(R.drawable.zs_ns_btn_2);
			applyBtn.setClickable(false);
		}
	}

	/**
	 * @return the handler
	 */
	public static PermissionResponseHandler getMessageHandler(
			MicroLoanPermissionOpenC microLoanPermissionOpenC) {
		// Returns null after onRemove.
		return microLoanPermissionOpenC.handler;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}
}
