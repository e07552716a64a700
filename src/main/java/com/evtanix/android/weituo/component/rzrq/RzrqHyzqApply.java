/*
 * Shows one margin contract and applies to extend it. parseRuntimeParam takes the tapped contract.
 * request() asks for that contract's row and for the server's maximum days. receive() forwards
 * tables, quotes and notices to HyzqApplyHandler as what 3, 4 and 5, and the static methods below
 * take each of those types. onClick checks the typed days against maxDays and shows a confirmation
 * whose deadline is computed from the row's end date; its confirm button is wired to
 * HyzqApplyConfirmListener. A notice with priority 3004 makes handleTextData read the row again.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.HyzqApplyCancelListener;
import com.evtanix.optimize.HyzqApplyConfirmListener;
import com.evtanix.optimize.HyzqApplyHandler;
import com.evtanix.optimize.HyzqHeaderUpdater;
import com.evtanix.optimize.HyzqListHeaderModel;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RzrqHyzqItemInfo;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 合约展期（单笔）- 申请页 (frame 2692): the contract tapped in the extension list (RuntimeParam 0, RzrqHyzqItemInfo)
 * with its row from the server (2694/20039 for that contract number) and the days asked for, at most the server's
 * maximum (2695/20040 max_extention_day, field 6219); the apply is confirmed, then sent as the batch's submit is
 * (2695/20041, 6218 contract, 6217 days).
 */
public class RzrqHyzqApply extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver, View.OnClickListener {

    /**
     * columnIds and columnNames pair by index, six each, e.g. ID_FZHYBH with 合约编号 and ID_FZJZRQ
     * with 负债截止日期, so the two arrays must stay aligned.
     */
    private final int[] columnIds = {RzrqHyzqApplyPL.ID_FZHYBH, RzrqHyzqApplyPL.ID_FZ_TYPE, RzrqHyzqApplyPL.ID_STOCK_NAME,
            RzrqHyzqApplyPL.ID_STOCK_CODE, RzrqHyzqApplyPL.ID_FZFSRQ, RzrqHyzqApplyPL.ID_FZJZRQ};
    private final String[] columnNames = {"合约编号", "负债类型", "证券名称", "证券代码", "发生日期", "负债截止日期"};
    private RzrqHyzqItemInfo item;
    /**
     * Stays at 180 until handleTableQuote gets a positive 6219 value; it bounds the days check in
     * onClick and the hint text.
     */
    private int maxDays = 180;
    private EditText daysEdit;
    private HyzqApplyHandler handler;

    public RzrqHyzqApply(Context context) {
        super(context);
    }

    public RzrqHyzqApply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        simpleListAdapter = new DragableListAdapter(this);
        listview.setAdapter(simpleListAdapter);
        daysEdit = (EditText) findViewById(R.id.et_hyzq_zqts_volumn);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        handler = new HyzqApplyHandler(this);
        super.onFinishInflate();
    }

    /********************** 供 handler、监听器访问 **********************/
    public static int[] getColumnIds(RzrqHyzqApply apply) {
        return apply.columnIds;
    }

    public static String[] getColumnNames(RzrqHyzqApply apply) {
        return apply.columnNames;
    }

    public static int[] getHeaderColors(RzrqHyzqApply apply) {
        return null;
    }

    /** The contract's row: the list shows it under the page's columns. */
    public static void handleDataTable(RzrqHyzqApply apply, DataTable table) {
        // A new model is built for every table, and its titles are set before setData fills it
        // with the page's columns.
        HyzqListHeaderModel model = new HyzqListHeaderModel(apply);
        model.titles = apply.columnNames;
        model.setData(table, apply.columnIds);
        // Only when a contract is set and the reply has a row: row 0's deadline replaces
        // item.endDate, so the confirmation in onClick counts from the server's date, including
        // the extended one after a 3004 re-read.
        if (apply.item != null && model.rowCount > 0) { // an apply foretells from the deadline shown
            apply.item.endDate = model.getValueById(0, RzrqHyzqApplyPL.ID_FZJZRQ);
        }
        apply.simpleListAdapter.setModel(model);
        // The header update is posted so that it runs after the adapter has the new model.
        apply.post(new HyzqHeaderUpdater(apply, model, apply.columnNames));
    }

    /** The server's maximum days (6219) replaces the default when it is a positive number. */
    public static void handleTableQuote(RzrqHyzqApply apply, TableQuote quote) {
        try {
            // E.g. " 90 " trims to 90 and becomes the maximum; "0", "-5", text that isn't a
            // number, or a null value (trim throws) all leave maxDays as it was.
            int days = Integer.parseInt(quote.getStringValue(6219).trim());
            if (days > 0) {
                apply.maxDays = days;
            }
        } catch (RuntimeException e) {
            // no usable maximum: the default stays
        }
        // The hint is refreshed even when parsing fails, showing for example 最多180天 with the
        // default.
        apply.daysEdit.setHint("最多" + apply.maxDays + "天");
    }

    public void handleTextData(NamedItem item) {
        // The row is asked for again before the dialog is built, and a dialog is shown for every
        // notice, whatever its priority.
        if (item.getPriority() == 3004) { // an apply was taken: the contract's row again, with its new deadline
            request();
        }
        String message = item.getSubtitle();
        final Dialog dialog = DialogFactory.createDialog(getContext(), getResources().getString(R.string.revise_notice),
                message == null ? "" : message, getResources().getString(R.string.button_ok));
        // The single OK button gets HyzqApplyCancelListener, the same listener as the confirm
        // dialog's cancel button.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new HyzqApplyCancelListener(this, dialog));
        dialog.show();
    }

    public static void sendApplyRequest(RzrqHyzqApply apply) {
        // Needs item to be set, which onClick checks before it shows any confirmation; the days go
        // out as the trimmed text, so "030" is sent as typed even though onClick parsed it as 30.
        String body = RequestBuilder.create().addParam(6218, apply.item.contractNo)
                .addParam(6217, apply.daysEdit.getText().toString().trim()).build();
        MiddlewareProxy.request(2695, 20041, apply.getInstanceId(), body);
    }

    @Override
    public void onClick(View v) {
        int days;
        try {
            // Empty or non-numeric text becomes 0, which the range check then rejects.
            days = Integer.parseInt(daysEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        // With maxDays 180, the values 0 and 181 are rejected while 1 and 180 pass; a missing
        // contract is rejected too.
        if (item == null || days < 1 || days > maxDays) {
            // A notice with priority 0 only shows the message and never triggers the re-request
            // that 3004 does.
            NamedItem notice = new NamedItem(0);
            notice.setSubtitle("展期天数须为1至" + maxDays + "天");
            handleTextData(notice);
            return;
        }
        // The expected deadline is computeDeadline applied to item.endDate and the parsed days.
        String text = "合约编号    " + item.contractNo + "\n证券名称    " + item.stockName + " " + item.stockCode
                + "\n申请展期天数     " + days + "\n预计负债截止日    " + RzrqHyzqApplyPL.computeDeadline(item.endDate, days)
                + "\n\n是否确认以上委托？";
        Dialog dialog = DialogFactory.createDialog(getContext(), "合约展期确认", text,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new HyzqApplyConfirmListener(this, dialog));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new HyzqApplyCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * -1 is used when the registry throws.
     */
    private int getInstanceId() {
        try {
            return InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            return -1;
        }
    }

    @Override
    public void request() {
        // When logged out, the handler gets what 6 and nothing is sent.
        if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
            handler.sendEmptyMessage(6);
            return;
        }
        // The row is asked for only when a contract is set, but the maximum days are always asked
        // for.
        if (item != null) {
            MiddlewareProxy.request(2694, 20039, getInstanceId(),
                    RequestBuilder.create().addParam(RzrqHyzqApplyPL.ID_FZHYBH, item.contractNo).build());
        }
        MiddlewareProxy.request(2695, 20040, getInstanceId(), RequestBuilder.create().addParam(6216, "max_extention_day").build());
    }

    @Override
    public void receive(QuoteBase data) {
        // DataTable is checked first, then TableQuote, then NamedItem; -1 marks any other type,
        // which is dropped.
        int what = data instanceof DataTable ? 3 : data instanceof TableQuote ? 4 : data instanceof NamedItem ? 5 : -1;
        if (what != -1) {
            handler.sendMessage(Message.obtain(handler, what, data));
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A missing parameter or one of another type leaves item unchanged.
        if (param != null && param.getValue() instanceof RzrqHyzqItemInfo) {
            item = (RzrqHyzqItemInfo) param.getValue();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Takes this page out of InstanceRegistry, the source of the id that every request here
        // carries.
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
