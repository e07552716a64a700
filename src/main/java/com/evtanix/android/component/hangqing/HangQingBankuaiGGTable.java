/*
 * Lists up to 20 rows that the server returns for the stock held in stockInfo. parseRuntimeParam
 * stores that stock and picks frameId; request and requestVisibleData send the text from
 * getRequestText through MiddlewareProxy. receive copies the reply's DataTable into a
 * BankuaiGgData, which ApplyDataRunnable hands back on the handler's thread. setUpAdapter (run
 * from onFinishInflate) must come before any request, because it creates the adapter and fills
 * sortParams. A row click saves all loaded rows as a StockList and sends a request for the picked
 * row.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evtanix.android.view.SimpleTable;
import com.evtanix.optimize.ApplyDataRunnable;
import com.evtanix.optimize.BankuaiGgAdapter;
import com.evtanix.optimize.BankuaiGgData;
import com.evtanix.optimize.HqStockInfo;
import com.evtanix.optimize.HqTableComponent;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RemovableView;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RequestRunnable;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.StringCollector;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.DataTable;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 行情页面板块个股
 */
public class HangQingBankuaiGGTable extends SimpleTable implements AdapterView.OnItemClickListener,
         RemovableView, PageComponent,HqTableComponent {

    /**
     * Created in setUpAdapter and set to null in onRemove; every data lookup below checks it for
     * null first.
     */
    private BankuaiGgAdapter adapter;

    /**
     * Set only by parseRuntimeParam; while null, request, requestVisibleData and
     * requestDataChanged send nothing, and getRequestText must not be called.
     */
    private HqStockInfo stockInfo;

    /**
     * Frame id sent with every request; updateFrameId replaces it from the stock kind, and a kind
     * it does not map keeps the previous value.
     */
    private int frameId = 1244;

    /**
     * Function id sent with requests; onForeground overwrites it with the current screen id unless
     * that id is -1.
     */
    private int funcId = 2210;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so posts
     * from receive and refreshDataLater run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Column ids copied out of each DataTable reply, in this order; getCell is then asked for 55,
     * 4 or 34338 by the row accessors below.
     */
    private final static int[] columnCodes = new int[] {
        55,
        10,
        34818,
        4,
        34338
    };

    /**
     * Updated by onScrollStateChanged when a scroll comes to rest on a new first row.
     */
    private int lastFirstPosition;

    /**
     * Order id last read from shared preferences in receive; it starts at 0, so the first reply
     * with the default id 34818 sets the adapter's sort direction.
     */
    private int lastOrderById;

    /**
     * Turned on by parseRuntimeParam for stock kinds 4098 and 4099; nothing in this class turns it
     * off again.
     */
    private boolean isSpecialMode;

    /**
     * Read from styled attribute index 6 in initAttrs, 0 when absent, and written into sortParams.
     */
    private int sortOrder;

    /**
     * Appended last by getRequestText; null until setUpAdapter runs.
     */
    private String sortParams;

    public HangQingBankuaiGGTable(Context context) {
        super(context);
    }

    public HangQingBankuaiGGTable(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HangQingBankuaiGGTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public static BankuaiGgAdapter getDataAdapter(HangQingBankuaiGGTable view) {
        return view.adapter;
    }

    public static void applyMoreDataVisible(HangQingBankuaiGGTable view, int visible) {
        view.setMoreDataVisible(visible);
    }

    private void setUpAdapter() {

        // Built before the adapter so the first request carries it; with sortOrder 1 the text is
        // "sortid=34818\nsortorder=1".
        sortParams = String.format("sortid=34818\nsortorder=%s",sortOrder);
        adapter = new BankuaiGgAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(this);

    }

    public static void applyListViewHeight(HangQingBankuaiGGTable view, int height) {
        view.setListViewHeight(height);
    }

    /**
     * Kind 4098 gives frame 1357 and 4099 gives 1354; a null stockInfo or a kind outside the four
     * cases leaves frameId unchanged.
     */
    private void updateFrameId() {
        if (stockInfo != null) {
            switch (stockInfo.getStockKind()) {
                case 4082:
                    frameId = 1341;
                    break;
                case 4081:
                    frameId = 1244;
                    break;
                case 4098:
                    frameId = 1357;
                    break;
                case 4099:
                    frameId = 1354;
                    break;
            }
        }

    }

    private void refreshDataLater() {
        // Posting defers the RequestRunnable until the current message, such as parseRuntimeParam,
        // has finished.
        handler.post(new RequestRunnable(this));
    }

    private HangQingBankuaiGGTableLayout getLayoutParent() {
        ViewParent parent = getParent();
        // Returns null whenever the direct parent is some other view, so every caller checks the
        // result.
        return parent instanceof HangQingBankuaiGGTableLayout ? ((HangQingBankuaiGGTableLayout) parent)
                : null;
    }

    private String getRequestText() {
        StringBuilder builder = new StringBuilder();
        // A null code becomes empty, so for code "X" and sortOrder 0 the text is
        // "stockcode=X\nrowcount=20\nstartrow=0\nsortid=34818\nsortorder=0".
        String code = stockInfo.stockCode;

        if (code == null) {
            code = "";
        }
        builder.append("stockcode=").append(code).append('\n')
                .append("rowcount=").append(20).append('\n')
                .append("startrow=").append(0).append('\n')
                .append(sortParams);
        return builder.toString();
    }

    private void setListViewHeight(int rowLimit) {
        // Height covers rowLimit cells plus the dividers between them: 40 px cells, rowLimit 5 and
        // divider 1 give 40*5 + 4*1 = 204; zero or negative limits change nothing.
        if (rowLimit > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            Resources res = getResources();
            params.height= res.getDimensionPixelSize(R.dimen.dragablelist_cell_height) * rowLimit + (rowLimit - 1) * getDividerHeight();
        }
    }

    private void setMoreDataVisible(int visible) {
        // Does nothing when the table is not directly inside a HangQingBankuaiGGTableLayout.
        HangQingBankuaiGGTableLayout layout = getLayoutParent();
        if (layout != null) {
            layout.setMoreDataVisible(visible);
        }
    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    protected String getStockCode(int position) {
        String result = null;
        if (adapter != null) {
            BankuaiGgData data = adapter.getData();
            // Rows are indexed from data.offset, so position 25 with offset 20 reads row 5; the
            // result is empty when the adapter has no data and null when there is no adapter.
            result = data == null ? "" : data.getCell(position - data.offset, 4);
        }
        return result;
    }

    @Override
    protected void requestVisibleData() {
        if (adapter != null) {
            BankuaiGgData data = adapter.getData();
            if (data != null && stockInfo != null) {
                super.requestVisibleData();
                int firstPosition = getFirstVisiblePosition();
                int lastPosition = getLastVisiblePosition();
                // A refresh goes out when the first visible row lies before the loaded window, or
                // when the last visible row lies past its end and the window is not empty. With
                // offset 0 and count 20, showing rows 15 to 22 triggers it because 22 >= 20.
                if (firstPosition < data.offset
                        || lastPosition >= data.offset + data.count
                        && data.count > 0) {
                    MiddlewareProxy.requestRefresh(funcId,
                            frameId,
                            getInstanceId(),
                            getRequestText());
                }
            }
        }
    }

    @Override
    protected void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);
        if (context != null && attrs != null) {
            // Attribute index 6 of the SimpleTable styleable supplies the initial sort order; the
            // TypedArray is recycled right after the read.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SimpleTable);
            sortOrder = a.getInt(6, 0);
            a.recycle();
        }
    }

    @Override
    protected String getStockName(int position) {
        String result = null;
        if (adapter != null) {
            BankuaiGgData data = adapter.getData();
            // Same offset rule as getStockCode, reading column 55 instead of 4.
            result = data == null ? "" : data.getCell(position - data.offset, 55);
        }
        return result;
    }

    @Override
    protected String getMarketId(int position) {
        String result = null;
        if (adapter != null) {
            BankuaiGgData data = adapter.getData();
            // Same offset rule, reading column 34338.
            result = data == null ? "" : data.getCell(position - data.offset, 34338);
        }
        return result;
    }

    public HqStockInfo getHqStockInfo() {
        return stockInfo;
    }

    public int getInstanceId() {
        int instanceId = -1;
        // Asks InstanceRegistry.register for an id on every call; when that throws
        // RequestException, the trace is printed and -1 is returned and sent instead.
        try {
            instanceId = InstanceRegistry.register(this);
        }
        catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The adapter and sortParams must exist before any request, so they are set up as soon as
        // inflation finishes.
        setUpAdapter();
        setDividerHeight(1);
    }

    @Override
    public void onForeground() {
        // funcId follows the screen currently shown, and frameId is rechecked before the theme is
        // reapplied.
        if(MiddlewareProxy.getCurrentScreenId()!=-1){
            funcId = MiddlewareProxy.getCurrentScreenId() ;

        }
        updateFrameId();

        // Selector, divider and the parent layout's colors are resolved again on each foreground
        // call, so a theme change made while hidden shows up here.
        setSelector(ResourceUtils.getDrawableRes(getContext(), R.drawable.bg_common_list_item));
        setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.list_divide_color)));

        HangQingBankuaiGGTableLayout layout = getLayoutParent();
        if (layout != null) {
            layout.initTheme();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            BankuaiGgData data = adapter.getData();
            // Clicks on rows outside the loaded window are ignored.
            if (data != null && position >= data.offset && position < data.offset + data.count) {

                String code = data.getCell(position - data.offset, 55);
                String name = data.getCell(position - data.offset, 4);
                String stockType = data.getCell(position - data.offset, 34338);
                // An invalid market value becomes an empty string before it goes into the packet
                // and StockInfo.
                if (StringUtils.isInvalid(stockType)) {
                    stockType = "";
                }

                StockList lst = new StockList();
                StringCollector code1 = new StringCollector();
                StringCollector name1 = new StringCollector();
                StringCollector stocktype1 = new StringCollector();
                // Every loaded row is copied, not only the clicked one; the selected index is the
                // clicked row's place within the window.
                for (int i = 0; i < data.count; i++) {
                    code1.add(data.getCell(i, 55));
                    name1.add(data.getCell(i, 4));
                    stocktype1.add(data.getCell(i, 34338));
                }

                lst.setSelectedIndex(position - data.offset);
                lst.setNameList(code1);
                lst.setCodeList(name1);
                lst.setMarketList(stocktype1);
                lst.setMarketTypes(StringUtils.toMarketTypes(stocktype1));

                // The stored list is cleared before the new one is saved.
                MiddlewareProxy.resetStockList();
                MiddlewareProxy.saveStockList(lst);

                // The clicked row's code, name and market go into a StockInfo, which is wrapped in
                // a prepared RequestParam2 and attached to the packet before sending.
                RequestPacket requestPacket =
                        new RequestPacket(1, 2205, (byte) 1, stockType);
                StockInfo stockInfo =
                        new StockInfo(code, name, stockType);

                RequestParam2 param = new RequestParam2(1, stockInfo);
                param.prepare();
                requestPacket.setParam(param);

                MiddlewareProxy.sendRequestPacket(requestPacket);
            }
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Dropping the adapter makes later lookups return null; the view then unregisters from
        // InstanceRegistry.
        if (adapter != null) {
            adapter = null;
        }
        InstanceRegistry.unregister(this);
    }

    @Override
    public void onRequestRemove() {
        // Uses the same funcId and frameId the requests were sent with; the id comes from another
        // register call through getInstanceId.
        MiddlewareProxy.removeRequest(funcId, frameId, getInstanceId());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Only an idle state with a changed first row updates the recorded position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastFirstPosition != getFirstVisiblePosition()) {
            lastFirstPosition = getFirstVisiblePosition();
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        int paramType = param.getType();

        // Only types 1 and 21 replace stockInfo. A plain StockInfo gets its kind from the market
        // id: 266 gives 4099, 267 gives 4098, anything else 4081. Any other value clears
        // stockInfo, and a refresh is queued in all three cases.
        if (paramType == 1 || paramType == 21) {
            Object data = param.getValue();
            if (data instanceof HqStockInfo) {
                stockInfo = (HqStockInfo) param.getValue();
            } else if (data instanceof StockInfo) {
                StockInfo info = (StockInfo) data;
                stockInfo = new HqStockInfo(info.stockName,info.stockCode,info.marketId);
                if(String.valueOf(266).equals(info.marketId)){
                    stockInfo.setStockKind(4099);
                }else if(String.valueOf(267).equals(info.marketId)){
                    stockInfo.setStockKind(4098);
                }else{
                    stockInfo.setStockKind(4081);
                }
            } else {
                stockInfo = null;
            }
            refreshDataLater();
        }
        // Runs for every param type while a stock is held, so frameId and special mode are
        // rechecked even when stockInfo was not replaced.
        if (stockInfo != null) {
            updateFrameId();
            if (stockInfo.getStockKind()==4098 || stockInfo.getStockKind() == 4099) {
                isSpecialMode = true;
            }
            // Special mode drops the parent layout's minimum height; above API 8 it also turns off
            // overscroll.
            if (isSpecialMode) {
                HangQingBankuaiGGTableLayout layout = getLayoutParent();
                if (layout != null) {
                    layout.setMinimumHeight(0);
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    setOverScrollMode(OVER_SCROLL_NEVER);//取消拖拽到边缘的阴影
                }
            }
        }
    }

    @Override
    public void receive(QuoteBase base) {
        if (base != null && base instanceof DataTable && columnCodes != null) {
            DataTable table = (DataTable) base;

            int row = table.getRowCount();
            int col = table.getTotalCount();
            int stringCodeCount = columnCodes.length;
            // One row per reply row and one column per entry of columnCodes; a column the table
            // lacks as strings or as ints stays null in stringCells and 0 in intCells.
            int[][] intCells = new int[row][stringCodeCount];
            String[][] stringCells = new String[row][stringCodeCount];
            String[] arrayNames = table.getNames();
            for (int i = 0; i < stringCodeCount && i < columnCodes.length; i++) {
                int id = columnCodes[i];
                String[] stringCell = table.getStringColumn(id);
                int[] intCell = table.getIntColumn(id);
                if (stringCell != null && intCell != null) {
                    for (int j = 0; j < row; j++) {
                        stringCells[j][i] = stringCell[j];
                        intCells[j][i] = intCell[j];
                    }
                }
            }


            BankuaiGgData tableData = new BankuaiGgData(this);
            tableData.columnIds = columnCodes;
            // stringCells was sized with row, so count ends up equal to row.
            if (stringCells.length < row) {
                tableData.count = stringCells.length;

            } else {
                tableData.count = row;
            }
            // total holds the table's getTotalCount, kept apart from the delivered row count.
            tableData.total = col;
            tableData.cells = stringCells;
            tableData.intCells = intCells;
            tableData.names = arrayNames;
            int valueType = table.getItemType(34056);
            int limitCount = 0;
            // 只有整数类型的数据项才读取显示条数上限
            if ((valueType & 0x7000) == 8192) {
                Object obj = table.getItemValue(34056);
                if (obj != null) {
                    limitCount = (Integer) obj;
                }
            }
            // Caps the limit at 20: an item value of 35 becomes 20 and 8 stays 8. A missing item,
            // or one whose type bits fail the check above, leaves 0.
            tableData.limit =  limitCount > 20 ? 20 : limitCount;
            // Sort id saved under "bankuai_order_by_id", with 34818 as the default when nothing is
            // stored.
            int id = SharedPrefHelper.getInt(getContext(), "_sp_hexin_table",
                    "bankuai_order_by_id", 34818);
            if (adapter != null && id != lastOrderById) {
                lastOrderById = id;
                // Ids 10 and 34818 set sortDesc to false and any other id sets it to true; nothing
                // changes when the id matches the last one or there is no adapter.
                if (lastOrderById == 10 || lastOrderById == 34818) {
                    adapter.sortDesc = false;
                } else {
                    adapter.sortDesc = true;
                }
            }
            // The built data is applied on the handler's thread rather than the thread that
            // delivered the reply.
            handler.post(new ApplyDataRunnable(this, tableData));
        }
    }

    @Override
    public void request() {
        // Sends nothing until parseRuntimeParam has stored a stock.
        if (stockInfo != null) {
            MiddlewareProxy.request(funcId, frameId, getInstanceId(), getRequestText());
        }
    }

    /**
     * 按当前排序参数重新请求数据
     */
    public void requestDataChanged(){
        if (stockInfo != null) {
            // Rebuilds sortParams from the current sortOrder so the refresh carries it.
            sortParams = String.format("sortid=34818\nsortorder=%s",sortOrder);
        MiddlewareProxy.requestRefresh(funcId, frameId,getInstanceId(), getRequestText());
        }
    }

    @Override
    public void savePageState() {
        PageJumpInfo jumppageInfo = new PageJumpInfo();
        // Only the first visible position is stored, and only when the table has rows; an empty
        // table leaves the application's saved jump info as it was.
        jumppageInfo.position = getFirstVisiblePosition();
        if (getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setPageJumpInfo(jumppageInfo);
        }
    }

    @Override
    public void unlock() {

    }

}
