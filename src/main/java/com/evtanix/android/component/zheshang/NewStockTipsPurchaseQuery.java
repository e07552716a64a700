/*
 * Queries the new-stock purchase records of the last seven days and feeds the results to a list
 * page. request registers the component, builds a date-range request and sends it to the
 * middleware. receive turns a returned DataTable into a PurchaseQueryResult of
 * NewStockPurchaseRecord items and posts it to queryHandler, or posts an empty-result message
 * instead. Static accessors expose views, id groups and visibility helpers to the handler and
 * listener classes built with this component. As a ComponentContainer it also supplies its own
 * title bar with a history link.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NewStockPurchaseRecord;
import com.evtanix.optimize.NewStockTipsQueryClickListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PurchaseItemHolder;
import com.evtanix.optimize.PurchaseQueryCloseClickListener;
import com.evtanix.optimize.PurchaseQueryDismissClickListener;
import com.evtanix.optimize.PurchaseQueryHandler;
import com.evtanix.optimize.PurchaseQueryResult;
import com.evtanix.optimize.PurchaseQueryRuleClickListener;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 新股申购查询页面。
 */
public class NewStockTipsPurchaseQuery extends RelativeLayout implements
        PageComponent, DataReceiver, ComponentContainer {

    /**
     * Request keys for the start and end dates, matched by position to the two values built in
     * getRequestStr.
     */
    private static final int[] requestIds = { 36633, 36634 };
    private ListView queryList;
    private PurchaseQueryHandler queryHandler;
    private TextView transferLinkView;

    private View topView;
    private Button bankButton;
    /**
     * Views for the no-data state. listIds below groups the separators, top area, bottom tips and
     * list, and callers switch either group through setIdsVisible.
     */
    private final int[] noDataIds = new int[] { R.id.llyt_no_data_tips, };

    private final int[] listIds = new int[] { R.id.sperator_line1,
            R.id.sperator_line2,
            R.id.in_page_weituo_newstock_purchase_query_top_for_zheshang,
            R.id.newstock_purchase_query_bottom_tips_area,
            R.id.lv_newstock_purchase_query_info };
    /**
     * Stored for getContext(NewStockTipsPurchaseQuery), which hands it to helper classes.
     */
    private Context context;

    public NewStockTipsPurchaseQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewStockTipsPurchaseQuery(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reads the two summary values, then eleven columns as parallel arrays, and builds one record
     * per table row. A column that is missing or shorter than the row count yields an empty string
     * for that field instead of failing. For instance, with three rows and a two-entry price
     * column, the third record gets "" as its price.
     */
    private PurchaseQueryResult parseQueryResult(DataTable table) {
        PurchaseQueryResult result = new PurchaseQueryResult(
                NewStockTipsPurchaseQuery.this);
        // Cast directly to String, so the table has to hold text for these two ids.
        result.payable = (String) table.getObject(2160);
        result.gap = (String) table.getObject(2161);

        // 获取各列项
        result.items = new ArrayList<NewStockPurchaseRecord>();
        String[] purchaseDates = table.getStringRow(2104);
        String[] purchaseResults = table.getStringRow(3421);

        String[] stockNames = table.getStringRow(2103);
        String[] stockCodes = table.getStringRow(2102);
        String[] quontities = table.getStringRow(2126);

        String[] number_dates = table.getStringRow(2139);
        String[] prize_dates = table.getStringRow(2141);
        // States come from column 3420 and purchase results from 3421. The detail components in
        // this package compare record.state against "0", "1", "T" and "T+1".
        String[] states = table.getStringRow(3420);

        String[] numberQuantity = table.getStringRow(2111);
        String[] startNumber = table.getStringRow(2105);
        String[] purchasePrice = table.getStringRow(2127);

        // 根据列项封装每项的数据
        for (int i = 0; i < table.getRowCount(); i++) {
            NewStockPurchaseRecord record = new NewStockPurchaseRecord();
            record.purchaseDate = ((purchaseDates != null && purchaseDates.length > i) ? purchaseDates[i]
                    : "");
            record.purchaseResult = ((purchaseResults != null && purchaseResults.length > i) ? purchaseResults[i]
                    : "");

            record.stockName = ((stockNames != null && stockNames.length > i) ? stockNames[i]
                    : "");
            record.stockCode = ((stockCodes != null && stockCodes.length > i) ? stockCodes[i]
                    : "");
            record.quantity = ((quontities != null && quontities.length > i) ? quontities[i]
                    : "");

            record.numberDate = ((number_dates != null && number_dates.length > i) ? number_dates[i]
                    : "");
            record.prizeDate = ((prize_dates != null && prize_dates.length > i) ? prize_dates[i]
                    : "");
            record.state = ((states != null && states.length > i) ? states[i]
                    : "");

            record.numberQuantity = ((numberQuantity != null && numberQuantity.length > i) ? numberQuantity[i]
                    : "");
            record.startNumber = ((startNumber != null && startNumber.length > i) ? startNumber[i]
                    : "");
            record.purchasePrice = ((purchasePrice != null && purchasePrice.length > i) ? purchasePrice[i]
                    : "");
            result.items.add(record);
        }

        return result;
    }

    public int OnNotifyProcess(String keyword) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
        topView = this
                .findViewById(R.id.in_page_weituo_newstock_purchase_query_top_for_zheshang);
        queryList = (ListView) this
                .findViewById(R.id.lv_newstock_purchase_query_info);

        // Created here, so receive can post to it only after the page has been inflated.
        queryHandler = new PurchaseQueryHandler(NewStockTipsPurchaseQuery.this);
        transferLinkView = (TextView) this
                .findViewById(R.id.newstock_purchase_query_transfer_account_link);
        transferLinkView
                .setOnClickListener(new PurchaseQueryCloseClickListener(
                        NewStockTipsPurchaseQuery.this));

        bankButton = (Button) this.findViewById(R.id.btn_bank_transfer);
        bankButton.setOnClickListener(new PurchaseQueryDismissClickListener(
                NewStockTipsPurchaseQuery.this));

        TextView toRuleView = (TextView) this
                .findViewById(R.id.to_newstock_rule);
        toRuleView.setOnClickListener(new PurchaseQueryRuleClickListener(
                NewStockTipsPurchaseQuery.this));
    }

    @Override
    public void parseRuntimeParam(RuntimeParam rp) {

    }

    @Override
    public void receive(QuoteBase quoteBase) {
        // Anything that is neither a DataTable nor a NamedItem is ignored.
        if (quoteBase instanceof DataTable) {
            DataTable table = (DataTable) quoteBase;
            // An empty table and a NamedItem both produce message 1 with no payload. A non-empty
            // table is parsed here and sent as message 0 carrying the PurchaseQueryResult.
            if (((DataTable) quoteBase).getRowCount() == 0) {
                if (queryHandler != null) {
                    queryHandler.sendEmptyMessage(1);
                }
            } else {

                PurchaseQueryResult result = parseQueryResult(table);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = result;
                queryHandler.sendMessage(message);
            }

        } else if (quoteBase instanceof NamedItem) {
            if (queryHandler != null) {
                queryHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void request() {
        // If registration throws, the exception is printed and the request goes out with instance
        // id -1.
        int instanceId = getInstanceId();
        MiddlewareProxy.request(3055, 20445, instanceId, getRequestStr());
    }

    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Builds a request for the period from seven days ago to today, both written as year,
     * two-digit month and two-digit day. Calendar.MONTH is zero-based, hence the +1. Subtracting
     * seven days through Calendar.add rolls over month and year boundaries, so a query made early
     * in a month starts in the previous month.
     */
    private String getRequestStr() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String today = Integer.toString(year) + twoDigits(month)
                + twoDigits(day);
        calendar.add(Calendar.DAY_OF_MONTH, -7);

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String beforeDate = Integer.toString(year) + twoDigits(month)
                + twoDigits(day);

        // Order matters: beforeDate pairs with key 36633 and today with 36634.
        String[] vals = new String[] { beforeDate, today };

        RequestBuilder request = RequestBuilder.create(requestIds, vals);
        return request.getRequest();
    }

    @Override
    public void lock() {

    }

    /**
     * Pads single-digit values with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private String twoDigits(int number) {
        return number >= 10 ? Integer.toString(number) : "0"
                + Integer.toString(number);
    }

    @Override
    public void unlock() {

    }

    @Override
    public void onRemove() {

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
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // The title bar gets a custom left view labelled 查看历史 (view history), created with type 3
        // and a listener bound to this page. Its 10-pixel right margin spaces it from whatever
        // follows.
        TitleStruct titleStruct = new TitleStruct();
        String name = "查看历史";
        int type = 3;
        View backAndMoreView = TitleBarViewFactory.createLeftTitle(
                getContext(), name, type, new NewStockTipsQueryClickListener(
                        NewStockTipsPurchaseQuery.this));
        LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backLp.rightMargin = 10;
        backAndMoreView.setLayoutParams(backLp);
        titleStruct.setCustomView(backAndMoreView);
        return titleStruct;
    }

    /**
     * 设置申购相关按钮dayDetailLayout,t1DayDetailLayout可见性
     * 
     * @param visible
     */
    public static void setButtonsVisible(NewStockTipsPurchaseQuery obj,
            PurchaseItemHolder viewTag, boolean visible) {
        obj.applyButtonVisibility(viewTag, visible);
    }

    /**
     * Static wrappers let code outside the class reach the private visibility helpers.
     */
    public static void setIdsVisible(NewStockTipsPurchaseQuery obj,
            int[] ids, int visible) {
        obj.setIdsVisibility(ids, visible);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden parts of a row take no layout space.
     */
    private void applyButtonVisibility(PurchaseItemHolder viewTag,
            boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        viewTag.fourthLine.setVisibility(visibility);
        viewTag.dayDetailLayout.setVisibility(visibility);
        viewTag.t1DayDetailLayout.setVisibility(visibility);
    }

    /**
     * Null or empty id arrays do nothing, and ids not found in this layout are skipped.
     */
    private void setIdsVisibility(int[] ids, int visible) {
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                View v = this.findViewById(id);
                if (v != null) {
                    v.setVisibility(visible);
                }
            }
        }
    }

    /**
     * Returns the field arrays themselves, so any change a caller makes is seen by later calls.
     */
    public static int[] getListIds(NewStockTipsPurchaseQuery obj) {
        return obj.listIds;
    }

    public static int[] getNoDataIds(NewStockTipsPurchaseQuery obj) {
        return obj.noDataIds;
    }

    public static View getTopView(NewStockTipsPurchaseQuery obj) {
        return obj.topView;
    }

    public static ListView getQueryList(NewStockTipsPurchaseQuery obj) {
        return obj.queryList;
    }

    public static Context getContext(NewStockTipsPurchaseQuery obj) {
        return obj.context;
    }
}
