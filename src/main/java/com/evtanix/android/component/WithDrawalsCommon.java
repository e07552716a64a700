/*
 * Shows a list of records in a RelativeLayout page and gets its data from the middleware, picking
 * one of two middleware page ids by a page type read from XML attributes. requestData and
 * requestRefresh send fixed requests, and sendKeyDown sends a row index as CRLF-separated
 * key=value text. receive turns each DataTable reply into a row-by-column grid of strings and
 * colors whose columns follow requestIds, and routes NamedItem replies by priority. Grids, dialogs
 * and notices are posted to the view's UI queue as runnables. The views exist only after
 * onFinishInflate, and onRemove releases the registry id that the three request methods send.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.CodeListAdapter;
import com.evtanix.optimize.ConfirmClickListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogRunnable;
import com.evtanix.optimize.ForwardEventRunnable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.ItemClickListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NoticeRunnable;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RefreshDataRunnable;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Array;

/**
 * 可撤单
 * 
 */
public class WithDrawalsCommon extends RelativeLayout implements PageComponent, ComponentContainer, DataReceiver {
    /**
     * TAG
     */
    public static final String TAG = "WithDrawals";
    /**
     * 普通委托普通页面编号
     */
    public static final int PUTONG_WEITUO_PAGE = 0;
    /** 三板委托页面编号 */
    public static final int SANBAN_WEITUO_PAGE = 1;
    /** 三板系统页面号 */
    public static final int SANBAN_PAGEID = 20109;
    /**
     * adapter
     */
    private CodeListAdapter adapter;
    /**
     * 请求列表
     */
    private int[] requestIds = new int[] {2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102};
    /**
     * listview
     */
    private ListView listView;
    /**
     * 当前选中的记录
     */
    private int selectedIndex = 0;
    /**
     * 确定button
     */
    private Button confirmButton;
    /**
     * 暂无可撤单
     */
    private TextView emptyNoteView;
    /**
     * 委托类型
     */
    private int pageType = PUTONG_WEITUO_PAGE;

    /**
     * 构造函数
     * 
     * @param context Context
     */
    public WithDrawalsCommon(Context context) {
        // This constructor skips init, so pageType stays PUTONG_WEITUO_PAGE and every request goes
        // to the normal page id.
        super(context);
    }

    /**
     * 构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public WithDrawalsCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run after super so the attribute set can be read through the view's context;
        // it sets pageType before any request can be sent.
        init(context, attrs);
    }

    /**
     * 构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public WithDrawalsCommon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 供外部类获取adapter
     */
    public static CodeListAdapter accessAdapter(WithDrawalsCommon common) {
        // These static helpers let other classes reach private members; each one only reads a
        // field or calls the matching private method on the given instance.
        return common.adapter;
    }

    /**
     * 供外部类获取暂无可撤单的提示
     */
    public static TextView accessEmptyNoteView(WithDrawalsCommon common) {
        return common.emptyNoteView;
    }

    /**
     * 供外部类请求刷新
     */
    public static void accessRequestRefresh(WithDrawalsCommon common) {
        common.requestRefresh();
    }

    /**
     * 供外部类清空数据
     */
    public static void accessClearAdapter(WithDrawalsCommon common) {
        common.clearAdapter();
    }

    /**
     * 供外部类请求消息
     */
    public static void accessRequestData(WithDrawalsCommon common) {
        common.requestData();
    }

    /**
     * 供外部类获取当前选中的记录
     */
    public static int accessSelectedIndex(WithDrawalsCommon common) {
        // selectedIndex starts at 0 and no code shown here assigns it, so this returns 0 unless it
        // is changed elsewhere.
        return common.selectedIndex;
    }

    /**
     * 清空数据
     */
    private void clearAdapter() {
        // The casts fix the static type of each null argument; afterwards the adapter holds no
        // rows or colors.
        adapter.setValues((String[][]) null);
        adapter.setColors((int[][]) null);
        // Without this notify the ListView keeps drawing the old rows after the data is cleared.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示notice
     * 
     * @param title
     * @param subtitle
     * @param prio
     */
    private void showNotice(String title, String subtitle, int prio) {
        // The notice is queued on the view's message queue, so it is shown on the UI thread even
        // when receive runs on another thread.
        post(new NoticeRunnable(this, title, subtitle, prio));
    }

    /**
     * 请求消息
     */
    private void requestData() {
        // The page type picks the target page: SANBAN_WEITUO_PAGE goes to SANBAN_PAGEID, and any
        // other value goes to the normal page id.
        if (pageType == SANBAN_WEITUO_PAGE) {
            MiddlewareProxy.request(2619, SANBAN_PAGEID, getInstanceId(), "reqctrl=4630");
        }
        else {
            MiddlewareProxy.request(2619, 1822, getInstanceId(), "reqctrl=4630");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The adapter must exist before setAdapter, and the findViewById calls only succeed once
        // the layout children are inflated, which is why this runs from onFinishInflate.
        adapter = new CodeListAdapter(this);
        listView = (ListView) findViewById(R.id.codelist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        emptyNoteView = (TextView) findViewById(R.id.empty_note);
    }

    /**
     * 请求消息
     */
    private void requestRefresh() {
        // It sends the same request type as sendKeyDown but with a null payload, to the page id
        // chosen by pageType as in requestData.
        if (pageType == SANBAN_WEITUO_PAGE) {
            MiddlewareProxy.request(2683, SANBAN_PAGEID, getInstanceId(), null);
        }
        else {
            MiddlewareProxy.request(2683, 1806, getInstanceId(), null);
        }
    }

    /**
     * 获取实例id
     * 
     * @return int
     */
    private int getInstanceId() {
        // If the registry throws, the error is printed and 0 is returned, so the request still
        // goes out, with instance id 0.
        int instanceId = 0;
        try {
            instanceId = InstanceRegistry.getId(this);
        }
        catch (RequestException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

    /**
     * 通知处理
     * 
     * @param info
     * @return
     */
    public int OnNotifyProcess(String info) {
        return 0;
    }

    /**
     * 下请求
     */
    public void sendKeyDown(int index) {
        // For index 2 the payload is "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=2\r\n";
        // every field, the last one included, ends with CRLF.
        StringBuilder sb = new StringBuilder();
        sb.append("reqtype=");
        sb.append("196608");
        sb.append("\r\n");
        sb.append("keydown=ok\r\n");
        sb.append("ctrlcount=1\r\n");
        sb.append("index=").append(index).append("\r\n");
        // The target page follows the same pageType rule as requestRefresh, so a key-down reaches
        // the page that was refreshed.
        if (pageType == SANBAN_WEITUO_PAGE) {
            MiddlewareProxy.request(2683, SANBAN_PAGEID, getInstanceId(), sb.toString());
        }
        else {
            MiddlewareProxy.request(2683, 1806, getInstanceId(), sb.toString());
        }
    }

    /**
     * 获取是否需要显示底栏，返回true显示，false隐藏。
     * 
     * @return
     */
    @Override
    public boolean getBottomVisiable() {
        // Returning false tells the container to hide the bottom bar for this page.
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Only visibility is set on the new TitleStruct, and it is turned off, so this page shows
        // no title bar.
        TitleStruct title = new TitleStruct();
        title.setTitleBarVisible(false);
        return title;
    }

    /**
     * 初始化数据
     * 
     * @param context
     * @param attrs
     */
    public void init(Context context, AttributeSet attrs) {
        // The page type is read from index 0 of the styleable array and defaults to
        // PUTONG_WEITUO_PAGE when the attribute is absent; the TypedArray is recycled right after
        // the read because it is not used again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.XinSBTransaction);
        pageType = typedArray.getInt(0, PUTONG_WEITUO_PAGE);
        typedArray.recycle();
    }

    /**
     * 是否锁屏
     */
    @Override
    public void lock() {
    }

    /**
     * 显示出来时调用
     */
    @Override
    public void onActivity() {
    }

    /**
     * 返回后台时调用
     */
    @Override
    public void onBackground() {
    }

    /**
     * 显示在container的后台时调用
     */
    @Override
    public void onComponentContainerBackground() {
    }

    /**
     * 显示在container的前台时调用
     */
    @Override
    public void onComponentContainerForeground() {
    }

    /**
     * 在container中删除时调用
     */
    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * onFinishInflate
     */
    @Override
    protected void onFinishInflate() {
        // super must run first so the children are in place before initViews looks them up;
        // calling any request handler before this leaves adapter and emptyNoteView null.
        super.onFinishInflate();
        initViews();
    }

    /**
     * 返回前台时调用
     */
    @Override
    public void onForeground() {
        // The empty note is hidden first, so a stale message does not show while the new data is
        // loading.
        emptyNoteView.setVisibility(GONE);
        requestRefresh();

    }

    /**
     * onMenuItemSelected
     * 
     * @param item
     * @return
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * 移除时调用
     */
    @Override
    public void onRemove() {
        // The instance id is released here, so getInstanceId after removal may throw and fall back
        // to 0.
        InstanceRegistry.release(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void receive(QuoteBase data) {
        if (data instanceof DataTable) {
            DataTable dataTable = (DataTable) data;
            // The grid has one row per table row and one column per entry in requestIds, so with
            // the nine ids above a 5-row table gives a 5 by 9 grid.
            int rows = dataTable.getRowCount();
            int cols = requestIds.length;
            String[][] values = new String[rows][cols];
            int[][] colors = new int[rows][cols];
            String[] stkLabels;
            int[] stkLabelColors;
            // Column j is filled from the table data stored under requestIds[j], so the column
            // order matches the order of requestIds.
            for (int j = 0; j < cols && j < requestIds.length; ++j) {
                int id = requestIds[j];
                stkLabels = dataTable.getValues(id);
                stkLabelColors = dataTable.getColors(id);
                // A column whose values or colors are missing is skipped and keeps null strings
                // and 0 colors; each returned array must hold at least rows entries, or the loop
                // throws ArrayIndexOutOfBoundsException.
                if (stkLabels != null && stkLabelColors != null) {
                    for (int i = 0; i < rows; ++i) {
                        // Table data is stored per column and transposed here into the adapter's
                        // row-major layout: entry i of column array j becomes cell [i][j].
                        values[i][j] = stkLabels[i];
                        colors[i][j] = stkLabelColors[i];
                    }
                }
            }

            // The rows are built on the receiving thread and handed to the adapter on the view's UI
            // queue, together with the redraw.
            post(new RefreshDataRunnable(this, values, colors));
        }
        else if (data instanceof NamedItem) {
            NamedItem namedItem = (NamedItem) data;
            int prio = namedItem.getPriority();
            // The priority decides the reaction: 3024 opens a dialog, 3008 and 3009 show a notice
            // with the priority passed on, 3000 dispatches a request, and any other value is
            // forwarded as it is.
            switch (prio) {
                case 3024: {
                    String title = namedItem.getTitle();
                    String subtitle = namedItem.getSubtitle();
                    showDialog(title, subtitle, getContext());
                    break;
                }
                case 3008:
                case 3009: {
                    String title = namedItem.getTitle();
                    String subtitle = namedItem.getSubtitle();
                    showNotice(title, subtitle, prio);
                    break;
                }
                case 3000: {
                    // A fixed request is built and kept out of the navigation history, so going
                    // back does not return to it.
                    RequestMessage toLoginRequest = new RequestMessage(0, 2602);
                    toLoginRequest.setAddToHistory(false);
                    MiddlewareProxy.dispatchRequest(toLoginRequest);
                    break;
                }
                default: {
                    // The unhandled item is forwarded from the UI queue, in the same way as the
                    // dialog and notice cases.
                    post(new ForwardEventRunnable(this, namedItem));
                    break;
                }
            }
        }

    }

    @Override
    public void request() {

    }

    /**
     * 显示对话框
     * 
     * @param title
     * @param subtitle
     */
    public void showDialog(String title, String subtitle, final Context context) {
        // The dialog is posted to the view's queue so it is built on the UI thread; only the title
        // and subtitle reach the DialogRunnable.
        post(new DialogRunnable(this, title, subtitle));
    }

    /**
     * 解锁
     */
    @Override
    public void unlock() {
    }
}
