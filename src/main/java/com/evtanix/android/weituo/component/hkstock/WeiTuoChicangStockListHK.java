/*
 * Shows a holdings list. It requests a table, turns each returned row into a StockRow keyed by the
 * ten column ids, and hands the rows to the adapter through a Handler. Tapping a row either passes
 * the name, code and type to the registered StockSelectListeners (in transaction mode) or sends a
 * request for that stock, using a frame id pair chosen by reqType. Server replies arrive in
 * receive: a table reloads the list, a NamedItem with priority 3000 posts a logout alert, and any
 * other NamedItem shows an error dialog only before the first reply. initViews must run before
 * initTheme. After onRemove the adapter is gone, so later taps are ignored.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.ChicangHKDismissListener;
import com.evtanix.optimize.ErrorDialogTask;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LogoutAlertRunnable;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.ChicangHKOkListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.CfqStatusParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.HKChicangAdapter;
import com.evtanix.optimize.StockRow;
import com.evtanix.optimize.StockSelectListener;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TradeRequestWithFlag;
import com.evtanix.optimize.UpdateRowsTask;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class WeiTuoChicangStockListHK extends RelativeLayout implements
        AdapterView.OnItemClickListener, PageComponent, DataReceiver {

    //控件
    private TextView marketValue;

    private TextView profitLoss;

    private TextView holdingAndAvailable;

    private TextView costAndPrice;

    private ListView stockListView;

    private LinearLayout titleBar;

    //适配器
    private HKChicangAdapter adapter;

    /**
     * Created on the first add and null until then. Every listener gets each selection, in the
     * order the listeners were added.
     */
    private ArrayList<StockSelectListener> stockSelectListeners;

    /**
     * Read from the settings store in initTheme; a value of zero switches the holdings header
     * text.
     */
    private int configValue;

    //消息队列
    private Handler handler = new Handler();

    //交易选择查询
    private boolean inTransaction = false;

    /**
     * Set to true at the end of every receive call, even one whose parsing threw, so only the
     * first reply can raise an error dialog.
     */
    private boolean receiveDataSuccess;

    /**
     * The order of these ids matters because other methods use positions in this array.
     * onItemClick reads position 0 as the name, 8 as the code and 9 as the type. fillRow shows
     * positions 0 to 7.
     */
    private static final int[] columnIds = new int[] { 2103, 2125, 2147,
            3616, 2117, 2121, 2122, 2124, 2102, 2167 };

    private WindowManager windowManager = null;

    private DisplayMetrics displayMetrics = null;

    /**
     * Goes into every request body and picks the frame ids on tap. It defaults to "ggt", and only
     * the value "sgt" changes the frame ids.
     */
    private String reqType = "ggt";

    public WeiTuoChicangStockListHK(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoChicangStockListHK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangStockListHK(Context context) {
        super(context);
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

    /**
     * Unregisters from InstanceRegistry, then drops the adapter and detaches it from the ListView.
     * After this, getModel returns null, onItemClick returns at once, and getAdapter returns null.
     */
    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
        adapter = null;
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    protected void onFinishInflate() {
        // initViews binds the header views and the list that initTheme later reads, so it has to
        // run first.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Returns early for a missing or empty model and for stale positions. For example,
        // position 5 in a 5-row model returns, because the indices stop at 4.
        List<StockRow> model = getModel();
        if (model == null || model.size() <= 0 || position >= model.size())
            return;
        StockRow stockRow = model.get(position);
        String name = stockRow.getText(columnIds[0]);
        String code = stockRow.getText(columnIds[8]);
        String type = stockRow.getText(columnIds[9]);

        // In transaction mode a tap only reports the stock and sends nothing; each listener gets
        // the same StockInfo.
        if (inTransaction) {
            StockInfo stockInfo = new StockInfo(name, code, type);
            if (stockSelectListeners != null && stockSelectListeners.size() > 0) {
                for (StockSelectListener listener : stockSelectListeners) {
                    listener.notifySelectStock(stockInfo);
                }
            }
        } else {
            // The default frame pair is 3180/3182, and reqType "sgt" uses 3330/3332 instead. Any
            // other value, "ggt" included, keeps the defaults. The first id addresses the request,
            // and both ids go into the extra params.
            int[] cbapFramId = new int[] { 3180, 3182 };
            if ("sgt".equals(reqType)) {
                cbapFramId[0] = 3330;
                cbapFramId[1] = 3332;
            }
            // The version check picks how the request is sent: a RequestMessage through
            // sendMessage, or a TradeRequestWithFlag through sendFlaggedMessage. Both carry the
            // same RequestParam2 built with key 21 and the stock's extra params.
            if (StringUtils.isNewVersion()) {
                RequestMessage message = new RequestMessage(0, cbapFramId[0]);
                ExtraParams extraParams = new ExtraParams(name, code, type);
                extraParams.setFrameIds(cbapFramId[0], cbapFramId[1]);
                RequestParam2 param = new RequestParam2(21, extraParams);
                message.addParam(param);
                MiddlewareProxy.sendMessage(message);
            } else {
                TradeRequestWithFlag tradeRequest = new TradeRequestWithFlag(
                        1, cbapFramId[0], (byte) 1, 0);
                ExtraParams extraParams = new ExtraParams(name, code, type);
                extraParams.setFrameIds(cbapFramId[0], cbapFramId[1]);
                RequestParam2 param = new RequestParam2(21, extraParams);
                tradeRequest.addParam(param);
                MiddlewareProxy.sendFlaggedMessage(tradeRequest);
            }
        }
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice per tap.
     */
    public void addItemClickStockSelectListner(StockSelectListener listener) {
        if (stockSelectListeners == null) {
            stockSelectListeners = new ArrayList<StockSelectListener>();
        }
        stockSelectListeners.add(listener);
    }

    /**
     * Removing when no list exists, or removing a listener that is not in it, does nothing;
     * ArrayList.remove drops only the first match.
     */
    public void removeItemClickStockSelectListner(StockSelectListener listener) {
        if (stockSelectListeners != null) {
            stockSelectListeners.remove(listener);
        }
    }

    @Override
    public void receive(QuoteBase data) {
        try {
            if (data instanceof DataTable) {
                final DataTable dataTable = (DataTable) data;
                // The fixed ten-id array is never empty, so a DataTable always reloads the list.
                if (columnIds != null && columnIds.length > 0) {
                    loadStocks(dataTable);
                }
            } else if (data instanceof NamedItem) {
                NamedItem item = (NamedItem) data;
                String title = item.getTitle();
                String message = item.getSubtitle();
                int id = item.getPriority();
                // Priority 3000 replaces the server's title and message with local strings, and
                // its logout alert is posted whatever the transaction and receive state.
                if (id == 3000) {
                    title = getResources().getString(R.string.system_info);
                    message = getResources().getString(R.string.weituo_login_out);
                }

                if (id == 3000) {
                    post(new LogoutAlertRunnable(this, title, message));
                } else if (!inTransaction && !receiveDataSuccess) {
                    post(new ErrorDialogTask(this, title, message));
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the success flag below is still set.
            e.printStackTrace();
        }
        receiveDataSuccess = true;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        // Only runtime params of type 30 are handled. Their payload must be a CfqStatusParam, or
        // the cast throws ClassCastException. Status 6813 triggers requestByRefresh, and any other
        // status is ignored.
        if (data.getType() == 30) {
            CfqStatusParam param = (CfqStatusParam) data.getParam();
            int code = param.getStatus();
            switch (code) {
                case 6813:
                    requestByRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The body for reqType "ggt" is "ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|".
     * requestByRefresh sends the same body through MiddlewareProxy.request.
     */
    @Override
    public void request() {
        // If the registry lookup fails, getInstanceId yields -1 and that value is still sent.
        MiddlewareProxy.sendCommand(3183,
                1808, getInstanceId(),
                String.format("ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*%s|", reqType));
    }

    public void requestByRefresh() {
        MiddlewareProxy
                .request(
                        3183,
                        1808, getInstanceId(),
                        String.format("ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*%s|", reqType));
    }

    /**
     * Sends the same body as requestByRefresh, but the caller supplies the first id in place of
     * 3183. With reqType "sgt" the body ends in "ctrlvalue_0=type*sgt|".
     */
    public void requestByRefreshByFrameid(int cbapFrame) {
        MiddlewareProxy
                .request(cbapFrame, 1808,
                        getInstanceId(),
                        String.format("ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*%s|", reqType));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        // Any exception thrown while measuring a child is printed and not rethrown.
        try {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // NullPointerException and every other exception from measuring are printed and not
        // rethrown.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only NullPointerException is caught here; any other exception from layout still
        // propagates.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * True once any receive call has finished, whatever that call carried.
     */
    public boolean isReceiveDataSuccess() {
        return receiveDataSuccess;
    }

    /**
     * Returns the shared array itself, so writing into it changes the ids every instance uses.
     */
    public static int[] getColumnIds() {
        return columnIds;
    }

    /**
     * These static methods give code outside the class access to the private fillRow, adapter and
     * showConfirmDialog of a given list.
     */
    public static void fillRowOf(WeiTuoChicangStockListHK list, View listItemView,
            StockRow row) {
        list.fillRow(listItemView, row);
    }

    public static HKChicangAdapter getAdapter(WeiTuoChicangStockListHK list) {
        return list.adapter;
    }

    public static void showConfirmDialogOf(WeiTuoChicangStockListHK list, String title, String msg) {
        list.showConfirmDialog(title, msg);
    }

    /**
     * 填充一行数据
     */
    private void fillRow(View listItemView, StockRow row) {
        if (columnIds != null && columnIds.length > 0 && row != null) {
            // The loop covers positions 0 to 8 (length minus one), but only 0 to 7 map to result
            // views. Position 8 is read but has no view, and position 9 is never visited.
            int length = columnIds.length - 1;
            for (int k = 0; k < length; k++) {
                TextView tmpView = null;
                switch (k) {
                    case 0:
                        tmpView = (TextView) listItemView.findViewById(R.id.result0);
                        break;
                    case 1:
                        tmpView = (TextView) listItemView.findViewById(R.id.result1);
                        break;
                    case 2:
                        tmpView = (TextView) listItemView.findViewById(R.id.result2);
                        break;
                    case 3:
                        tmpView = (TextView) listItemView.findViewById(R.id.result3);
                        // qsid 166 hides this column
                        if ("166".equals(new ConfigReader(AccountManager.getInstance()
                                .getRuntimeConfig().getContent()).getValue("qsid")))
                            tmpView.setVisibility(View.GONE);
                        break;
                    case 4:
                        tmpView = (TextView) listItemView.findViewById(R.id.result4);
                        break;
                    case 5:
                        tmpView = (TextView) listItemView.findViewById(R.id.result5);
                        break;
                    case 6:
                        tmpView = (TextView) listItemView.findViewById(R.id.result6);
                        break;
                    case 7:
                        tmpView = (TextView) listItemView.findViewById(R.id.result7);
                        break;
                    default:
                        break;
                }

                // Missing text is shown as empty. The colour comes from the row's int value
                // through getColorFromValue; that value is -1 when loadStocks found no int data
                // for the column.
                String value = row.getText(columnIds[k]);
                if (value == null) {
                    value = "";
                }
                int color = row.getIntValue(columnIds[k]);
                if (tmpView != null) {
                    tmpView.setText(value);
                    tmpView.setTextColor(StringUtils.getColorFromValue(color, getContext()));
                }
            }
        }
    }

    private void showConfirmDialog(String title, String message) {
        String ok = getResources().getString(R.string.label_ok_key);
        // The title gets a colon appended, so "Error" shows as "Error:"; the OK button and the
        // dismissal each get a listener bound to this list.
        Dialog alert = new AlertDialog.Builder(getContext()).setTitle(title + ":")
                .setMessage(message)
                .setPositiveButton(ok, new ChicangHKOkListener(this)).create();
        alert.setOnDismissListener(new ChicangHKDismissListener(this));
        alert.show();
    }

    /**
     * Needs the views bound by initViews. The two label changes only ever set text, so a later
     * call never restores the layout's original labels.
     */
    public void initTheme() {

        // The default 10000 applies when nothing is stored; only an exact 0 changes the header
        // text.
        configValue = MiddlewareProxy.getSettingsStore().getIntValue(
                "wenjiaosuo", 10000);
        if (configValue == 0) {
            holdingAndAvailable.setText("持仓/可卖");
        }
        // When the runtime config's qsid is "166", the profit and loss header gets a different
        // label.
        if ("166".equals(new ConfigReader(AccountManager.getInstance().getRuntimeConfig()
                .getContent()).getValue("qsid")))
            profitLoss.setText("参考盈亏");
        int textColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        titleBar.setBackgroundResource(ResourceUtils.getDrawableResId(getContext(),
                R.drawable.jiaoyi_fenlei_title_bar_bg));
        marketValue.setTextColor(textColor);
        profitLoss.setTextColor(textColor);
        holdingAndAvailable.setTextColor(textColor);
        costAndPrice.setTextColor(textColor);
        findViewById(R.id.line1).setBackgroundColor(
                ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(
                ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(
                ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        // setDivider resets the divider height from the drawable's intrinsic height, which a
        // ColorDrawable lacks, so the height of 1 must be set after it.
        stockListView.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(),
                R.color.list_divide_color)));
        stockListView.setDividerHeight(1);
        stockListView.setSelector(ResourceUtils.getDrawableResId(getContext(),
                R.drawable.list_item_pressed_bg));
    }

    /**
     * 初始状态
     */
    private void initViews() {
        titleBar = (LinearLayout) findViewById(R.id.titlebar_layout);
        marketValue = (TextView) findViewById(R.id.shizhi);
        profitLoss = (TextView) findViewById(R.id.yingkui);
        holdingAndAvailable = (TextView) findViewById(R.id.chicangandcanuse);
        costAndPrice = (TextView) findViewById(R.id.chengbenandnewprice);
        stockListView = (ListView) findViewById(R.id.stockcodelist);
        // An adapter that already exists is kept; a new one starts with a null model, and
        // onItemClick reads rows through this adapter.
        if (adapter == null) {
            adapter = new HKChicangAdapter(this, null);
        }
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
            stockListView.setOnItemClickListener(this);
        }

        displayMetrics = new DisplayMetrics();
        windowManager = (WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public int OnNotifyProcess(String stockCode) {
        return 0;
    }

    /**
     * Builds one StockRow per table row. For each column id it fetches that id's string and int
     * arrays and reads the entry at the row index. A column with no strings leaves the text null,
     * a null string becomes empty, and a column with no ints keeps -1. For example, 3 rows and ten
     * ids give three StockRows of ten columns each. The rows are posted through a Handler created
     * on the thread that built this view, so UpdateRowsTask runs there rather than on the thread
     * calling receive.
     */
    private void loadStocks(final DataTable dataTable) {

        final ArrayList<StockRow> models = new ArrayList<StockRow>();
        int rowCount = dataTable.getRowCount();
        for (int index = 0; index < rowCount; index++) {
            StockRow stockRow = new StockRow(this);
            for (int k = 0; k < columnIds.length; k++) {
                String[] dataText = dataTable.getStringRow(columnIds[k]);
                int[] dataValue = dataTable.getIntRow(columnIds[k]);
                String text = null;
                int numberValue = -1;
                if (dataText != null && dataText.length > 0) {
                    text = dataText[index];
                    if (text == null) {
                        text = "";
                    }
                }

                if (dataValue != null && dataValue.length > 0) {
                    numberValue = dataValue[index];
                }
                stockRow.setColumn(columnIds[k], text, numberValue);
            }
            models.add(stockRow);
        }
        // An empty table also posts, so the list drops its previous rows.
        handler.post(new UpdateRowsTask(this, models));
    }

    /**
     * Null after onRemove, which makes onItemClick ignore taps.
     */
    private List<StockRow> getModel() {
        return adapter == null ? null : adapter.getModel();
    }

    /**
     * A failed lookup is printed and -1 is returned; the request methods pass that -1 on
     * unchanged.
     */
    private int getInstanceId() {
        int curId = -1;
        try {
            curId = InstanceRegistry.resolveId(this);
        } catch (RequestException exception) {
            exception.printStackTrace();
        }
        return curId;
    }

    /**
     * When true, taps report selections to the listeners instead of sending requests, and
     * non-logout error dialogs are not shown.
     */
    public void setInTransaction(boolean inTransaction) {
        this.inTransaction = inTransaction;
    }

    /**
     * A null value is written as "null" in request bodies and keeps the default frame ids on tap.
     */
    public void setReqType(String reqType) {
        this.reqType = reqType;
    }


}
