/*
 * Lists the credit account's collateral securities in a draggable table and looks one security up
 * by its code. request() and startQuery() send the same three-control body and differ only in the
 * 2102 value. receive() passes table replies (what 7) and network errors (what 2) to
 * DbpQueryHandler, which works on this page through the static methods below. showResult fills the
 * list, stores the row count in DbpQueryTask and sets ready again; for a lookup it also sends the
 * first name back as what 8. lookupCode is set before each request and cleared by request() and
 * resetResults, and it is what tells a lookup reply from a full list.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.DbpQueryHandler;
import com.evtanix.optimize.DbpQueryTask;
import com.evtanix.optimize.DbpQueryTextWatcher;
import com.evtanix.optimize.DismissOnClickListener2;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LoginHintRunnable;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.NoResultRunnable;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 担保品查询: the securities the credit account takes as collateral (2604/1991 reqctrl=5100, code 2102 and rows 36694 /
 * 36695). The page lists them all; six digits typed in the code field ask for that one security and show its name;
 * emptying the field lists them all again.
 */
public class RzrqDbpQuery extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {

    private EditText queryEdit;
    private TextView stockNameView;
    /**
     * Receives every reply that receive() forwards, and works on this page only through the static
     * accessors.
     */
    private DbpQueryHandler handler;
    /**
     * Takes each table's row count in showResult and is posted with this page to NoResultRunnable
     * after every table.
     */
    private DbpQueryTask task;
    /** Whether six digits may send a lookup, whether emptying the field may list all, and whether no query is out. */
    private boolean queryFlag = true;
    private boolean queryEnabled = false;
    /**
     * False from startQuery until showResult handles the next table.
     */
    private boolean ready = true;
    private String previousText;
    /** The code asked for by the last lookup (null: the whole list). */
    private String lookupCode;

    public RzrqDbpQuery(Context context) {
        super(context);
    }

    public RzrqDbpQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        simpleListAdapter = new DragableListAdapter(this);
        listview.setAdapter(simpleListAdapter);
        // Must exist before any reply reaches showResult, which writes its resultCount.
        task = new DbpQueryTask(this);
        queryEdit = (EditText) findViewById(R.id.stockcode_et);
        stockNameView = (TextView) findViewById(R.id.stockname_tv);
        queryEdit.addTextChangedListener(new DbpQueryTextWatcher(this));
        handler = new DbpQueryHandler(this, null);
        super.onFinishInflate();
    }

    /**
     * Builds the 5100 control body; a null code leaves the 2102 value empty, which is what
     * request() sends for the whole list, and 36694 and 36695 go out as 0 and 20 on every call.
     */
    private static String body(String code) {
        return "reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=" + (code == null ? "" : code)
                + "\nctrlid_1=36694\nctrlvalue_1=0\nctrlid_2=36695\nctrlvalue_2=20";
    }

    @Override
    public void request() {
        // When logged out, a LoginHintRunnable is posted and nothing is sent.
        if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
            post(new LoginHintRunnable(this));
            return;
        }
        // Cleared before sending so that the coming table counts as the full list, and showResult
        // sends no name for it.
        lookupCode = null;
        MiddlewareProxy.request(2604, 1991, getAccountId(this), body(null));
    }

    @Override
    public void receive(QuoteBase data) {
        if (data instanceof DataTableSource) {
            // Only these two reply types are forwarded; any other QuoteBase is dropped.
            handler.sendMessage(Message.obtain(handler, 7, data));
        } else if (data instanceof NetErrorResponse) {
            handler.sendMessage(Message.obtain(handler, 2, data));
        }
    }

    public void showMsgDialog(int id, String message) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.revise_notice).setMessage(message == null ? "" : message)
                .setPositiveButton(R.string.button_ok, new DismissOnClickListener2(this)).show();
    }

    /********************** 供 handler、监听器访问 **********************/
    public static EditText getQueryEdit(RzrqDbpQuery query) {
        return query.queryEdit;
    }

    public static EditText getFocusTarget(RzrqDbpQuery query) {
        return query.queryEdit;
    }

    /**
     * Every request carries the page's registered instance id; -1 goes out when the registry
     * throws.
     */
    public static int getAccountId(RzrqDbpQuery query) {
        try {
            return InstanceRegistry.getInstanceId(query);
        } catch (RequestException e) {
            return -1;
        }
    }

    public static boolean isReady(RzrqDbpQuery query) {
        return query.ready;
    }

    public static void setReady(RzrqDbpQuery query, boolean ready) {
        query.ready = ready;
    }

    public static boolean isQueryEnabled(RzrqDbpQuery query) {
        return query.queryEnabled;
    }

    public static void setQueryEnabled(RzrqDbpQuery query, boolean enabled) {
        query.queryEnabled = enabled;
    }

    public static void setQueryFlag(RzrqDbpQuery query, boolean flag) {
        query.queryFlag = flag;
    }

    public static void setPreviousText(RzrqDbpQuery query, String text) {
        query.previousText = text;
    }

    /** The list and the name shown go; the next table fills them again. */
    public static void resetResults(RzrqDbpQuery query) {
        // Clearing lookupCode means a table that arrives afterwards is not treated as a lookup.
        query.lookupCode = null;
        query.stockNameView.setText("");
        query.simpleListAdapter.clearData();
        query.simpleListAdapter.notifyDataSetChanged();
    }

    /** Asks for one security; the reply's name goes to the handler under {@code what} (8: shown by the code). */
    public static void startQuery(RzrqDbpQuery query, String code, int what) {
        // Recording the code is what lets showResult tell this reply from the full list and send
        // the name.
        query.ready = false;
        query.queryEnabled = true;
        query.lookupCode = code;
        MiddlewareProxy.request(2604, 1991, getAccountId(query), body(code));
    }

    public static void showStockName(RzrqDbpQuery query, String name) {
        query.stockNameView.setText(name == null ? "" : name);
    }

    /** A table reply fills the list; a lookup's first row also gives the name, an empty one says nothing was found. */
    public static void showResult(RzrqDbpQuery query, DataTableSource table) {
        query.handleTableDataReply(table, null);
        // Takes the row count, e.g. 0 for a code that matched nothing, before NoResultRunnable is
        // posted with task.
        query.task.resultCount = table.getRowCount();
        query.ready = true;
        // A name is sent only for a lookup whose reply has at least one row and a 2103 column;
        // only the first row's value is used.
        if (query.lookupCode != null && table.getRowCount() > 0 && table.getStringRow(2103) != null) {
            query.handler.sendMessage(Message.obtain(query.handler, 8, table.getStringRow(2103)[0]));
        }
        query.post(new NoResultRunnable(query, query.task));
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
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
        // Takes this page out of InstanceRegistry, the source of the id that getAccountId puts on
        // each request.
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
