/*
 * Wires the two date fields and the query button after inflation, seeds both dates with today, and
 * keeps each date twice: as shown text and as the yyyyMMdd value the request sends. Requests go
 * through MiddlewareProxy with this page's registry id. Replies arrive in receive and are handed
 * to the Handler from createHandler, with message 1 carrying a table and message 2 standing for a
 * missing login, while a text reply's subtitle is stored and shown by a task posted to the UI
 * thread. The create methods are hooks a subclass can override to swap the handler, date listeners
 * or notice task.
 */
package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.EndDateListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LsComponentHandler;
import com.evtanix.optimize.LsComponentModel;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ReviseNoticeRunnable;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StartDateListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Calendar;

/**
 * Base of the trading history queries (历史查询): a start and an end date picked in date dialogs, and the query button
 * asks the page's frame and page id for the rows in that range (ctrl 36633 start, 36634 end, as yyyyMMdd); the table
 * reply fills the list with the page's columns, a text reply shows in a notice, and a session that has ended asks for
 * the login first. The code names no page that extends it; WeituoLsQueryComponentBase is the same base with its own
 * helpers.
 */
public abstract class WeituoLsComponentBase extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver,
        View.OnClickListener {

    /**
     * onClick tells the start picker from the end picker by comparing the tapped view with these
     * two fields.
     */
    private TextView startDateView;
    private TextView endDateView;
    /**
     * The values are cut at fixed positions in onClick, so they must hold eight digits in yyyyMMdd
     * form before a date field is tapped.
     */
    private String startDateText, startDateValue, endDateText, endDateValue;
    /**
     * This holds the subtitle of the last text reply, kept for getReviseNotice.
     */
    private String reviseNotice;
    /**
     * Set in onFinishInflate; request and receive both send to it, so neither may run before
     * inflation has finished.
     */
    private Handler handler;

    public WeituoLsComponentBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The frame and page id of the query, and the columns it shows. */
    protected abstract int getFrameId();

    protected abstract int getPageId();

    protected abstract int[] getColumnIds();

    protected Handler createHandler() {
        return new LsComponentHandler(this);
    }

    /**
     * When start is true this returns the start date's listener, otherwise the end date's; the
     * same factory serves both the picker dialogs and the seeding of the dates.
     */
    protected DatePickerDialog.OnDateSetListener createDateListener(boolean start) {
        return start ? new StartDateListener(this) : new EndDateListener(this);
    }

    protected Runnable createNoticeTask() {
        return new ReviseNoticeRunnable(this);
    }

    @Override
    protected void onFinishInflate() {
        simpleListAdapter = new DragableListAdapter(this);
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        new LsComponentModel(this);
        // The handler is built before the dates are seeded and before any click can reach request,
        // which sends to it.
        handler = createHandler();
        startDateView = (TextView) findViewById(R.id.start_date_et);
        endDateView = (TextView) findViewById(R.id.end_date_et);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DAY_OF_MONTH);
        // Today's date goes through the same listeners that a picked date does, with no DatePicker
        // passed, so both dates start at today in the form a pick would give them.
        createDateListener(true).onDateSet(null, y, m, d);
        createDateListener(false).onDateSet(null, y, m, d);
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
        if (v == startDateView || v == endDateView) {
            boolean start = v == startDateView;
            String value = start ? startDateValue : endDateValue;
            // The picker opens at the stored value: for 20240105 it gets year 2024, month 1 - 1 =
            // 0 (zero-based) and day 5.
            new DatePickerDialog(getContext(), createDateListener(start), Integer.parseInt(value.substring(0, 4)),
                    Integer.parseInt(value.substring(4, 6)) - 1, Integer.parseInt(value.substring(6, 8))).show();
        } else {
            // The only other view registered with this listener is btn_query.
            request();
        }
    }

    public void request() {
        // Without a login no query is sent; message 2 leaves the missing session to the handler.
        if (!MiddlewareProxy.getLoginState().isLoggedIn()) {
            handler.sendEmptyMessage(2);
            return;
        }
        // The request carries two controls, 36633 with the start value and 36634 with the end
        // value, for example ctrlvalue_0=20240101 and ctrlvalue_1=20240105.
        MiddlewareProxy.request(getFrameId(), getPageId(), instanceIdOf(this), "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0="
                + startDateValue + "\nctrlid_1=36634\nctrlvalue_1=" + endDateValue);
    }

    @Override
    public void receive(QuoteBase data) {
        if (data instanceof DataTableSource) {
            // The table travels as the message's obj under what 1, so the handler processes it on
            // its own looper.
            handler.sendMessage(Message.obtain(handler, 1, data));
        } else if (data instanceof NamedItem) {
            NamedItem item = (NamedItem) data;
            // A text reply with priority 3000 is routed like a request made without login, to
            // message 2, and no notice is shown for it.
            if (item.getPriority() == 3000) {
                handler.sendEmptyMessage(2);
                return;
            }
            reviseNotice = item.getSubtitle();
            // The subtitle is stored before the task is posted, so it is already in place when the
            // task runs on the UI thread.
            post(createNoticeTask());
        }
    }

    /**
     * Falls back to -1 when the registry throws RequestException, so request still sends.
     */
    private static int instanceIdOf(WeituoLsComponentBase page) {
        try {
            return InstanceRegistry.getInstanceId(page);
        } catch (RequestException e) {
            return -1;
        }
    }

    /** The date as shown (2024-01-05) and as sent (20240105); the picker's month is zero-based. */
    public static String formatDate(WeituoLsComponentBase page, int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * This applies the same zero-based month shift as formatDate; year 2024, month 0, day 5 gives
     * 20240105, which onClick can parse back.
     */
    public static String formatDateValue(WeituoLsComponentBase page, int year, int month, int day) {
        return String.format("%04d%02d%02d", year, month + 1, day);
    }

    /**
     * These static accessors let code outside the class read and set the page's dates, date views
     * and notice.
     */
    public static void setStartDateText(WeituoLsComponentBase page, String text) {
        page.startDateText = text;
    }

    public static void setStartDateValue(WeituoLsComponentBase page, String value) {
        page.startDateValue = value;
    }

    public static String getStartDateText(WeituoLsComponentBase page) {
        return page.startDateText;
    }

    public static TextView getStartDateView(WeituoLsComponentBase page) {
        return page.startDateView;
    }

    public static void setEndDateText(WeituoLsComponentBase page, String text) {
        page.endDateText = text;
    }

    public static void setEndDateValue(WeituoLsComponentBase page, String value) {
        page.endDateValue = value;
    }

    public static String getEndDateText(WeituoLsComponentBase page) {
        return page.endDateText;
    }

    public static TextView getEndDateView(WeituoLsComponentBase page) {
        return page.endDateView;
    }

    public static String getReviseNotice(WeituoLsComponentBase page) {
        return page.reviseNotice;
    }

    public static int[] getTableFields(WeituoLsComponentBase page) {
        // The columns come from the subclass's getColumnIds.
        return page.getColumnIds();
    }

    @Override
    public void onForeground() {
        // Each time the page comes to the front, the current date range is queried again.
        request();
    }

    @Override
    public void onRemove() {
        // Releases this page's registry entry, the one that instanceIdOf gave its requests.
        InstanceRegistry.release(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
