/*
 * Shows a column-draggable quote table that serves several frames. It picks the request page code
 * from frameId and the sort state from a sort mode. frameId arrives either as a runtime parameter
 * or from the application's page jump info. Either path then looks up the title in parsed page
 * entries and writes the per-frame sort setting kept by ColumnDragableTable. getBaseDataCollect
 * builds the request description from these fields. A row click requests the stock list and posts
 * requestTask with a 500 ms delay; a response of at least 100 rows cancels that task and calls
 * sendStockRequest directly.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.XinSanBanRefreshRunnable;
import com.evtanix.optimize.XinSanBanRowInfo;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class HangQingXinSanBanTable extends ColumnDragableTable implements ComponentContainer {

    // 表格显示列
    private final int columnIds9[] = new int[] {
            55, 10, 34818, 34821, 48, 13, 34312, 49, 34304, 34305, 34819, 19, 34307, 34306, 4 };

    /**
     * Column header names, read from resources only in the attribute constructor; they stay null
     * after the one-argument constructor, and swapColumnToFront then does nothing.
     */
    private String marketTypeString[] = null;

    /**
     * Refers to the columnIds9 array itself, so swaps made by swapColumnToFront also reorder the
     * columns sent by getBaseDataCollect.
     */
    private int currentColumnIds[] = columnIds9;

    /**
     * Default frame, replaced by a runtime parameter or page jump info; it is the key for the
     * shared sort state and for the title lookup.
     */
    private int frameId = 5001;

    private int requestId = 2590;

    private int pageCode = 1529;

    private int marketType = 1;
    private int sortMode = 1;
    private String title = null;
    /**
     * Parsed from the page config array; null when that array is empty or when the one-argument
     * constructor ran.
     */
    private ArrayList<XinSanBanRowInfo> marketPages;

    // 点击的行、列和股票，用于发请求
    private int clickRow;
    private int clickColumn;
    private StockInfo clickItem;
    /**
     * Shared sort string pattern; for example, order 1 and column 34818 give
     * "sortorder=1\nsortid=34818".
     */
    private static String sortFormat = "sortorder=%s\nsortid=%s";

    public HangQingXinSanBanTable(Context context) {
        super(context);
    }

    public HangQingXinSanBanTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        marketTypeString = context.getResources().getStringArray(R.array.marker_order_xsb_tablenames);
        String[] page = getContext().getResources().getStringArray(R.array.xinsanban_page_market);
        // Only this constructor loads header names and page entries, so a table built from a
        // Context alone gets no title.
        marketPages = parseMarketPages(page);
    }

    /**
     * 得到标题字符串
     */
    private String getTitleForFrame(int frameId) {
        // Returns the name of the first entry whose columnId equals frameId, or null when nothing
        // matches or there are no entries.
        String title = null;
        if (marketPages != null && marketPages.size() > 0) {
            for (XinSanBanRowInfo info : marketPages) {
                if (frameId == info.columnId) {
                    title = info.name;
                    break;
                }
            }
        }
        return title;
    }

    // 解析页面配置，每项格式为 名称:数值:数值
    private ArrayList<XinSanBanRowInfo> parseMarketPages(String marketPages[]) {
        if (marketPages == null || marketPages.length == 0) {
            return null;
        }
        ArrayList<XinSanBanRowInfo> infos = new ArrayList<XinSanBanRowInfo>();
        if (infos == null) {
            return null;
        }
        infos.clear();
        for (int i = 0; i < marketPages.length; i++) {
            XinSanBanRowInfo info = new XinSanBanRowInfo(this);
            String marketpage = marketPages[i];
            // An entry is filled only when it splits into exactly three parts; for example,
            // "A:5001:2" gives name A, columnId 5001 and rowId 2. Other entries are still added
            // with their default fields, so the list has one item per input string.
            String result[] = marketpage.split(":");
            if (result != null && result.length == 3) {
                info.name = result[0];
                try {
                    info.columnId = Integer.parseInt(result[1]);
                    info.rowId = Integer.parseInt(result[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            infos.add(info);
        }
        return infos;
    }

    @Override
    public AhTableDataCollect getBaseDataCollect() {
        // Market type is refreshed from the current page before the request description is built.
        updateMarketType();

        // 设置请求的页面代码等信息
        this.ensureSortData(34818, 0);
        // Maps frameId to a page code; for example, 5003 gives 1523. An unlisted frameId keeps
        // whatever pageCode was last set.
        if (5001 == frameId) {
            this.pageCode = 1529;
        }
        else if (5002 == this.frameId) {
            this.pageCode = 1530;
        }
        else if (5003 == frameId) {
            this.pageCode = 1523;
        }
        else if (5004 == frameId) {
            this.pageCode = 1524;
        }
        else if (5005 == frameId) {
            this.pageCode = 1531;
        }
        else if (5008 == frameId) {
            this.pageCode = 1535;
        }
        else if (4069 == frameId) {
            this.pageCode = 1534;
        }
        else if (4069 == frameId) {
            this.pageCode = 1534;
            this.requestId = 2203;
        }
        // The sort string given here is always order 0 on column 34818, whatever sort setting is
        // stored for the frame.
        return new AhTableDataCollect(frameId, pageCode, requestId, marketType, currentColumnIds,
                marketTypeString, String.format(sortFormat, 0, 34818));
    }

    private void ensureSortData(int columnId, int order) {
        // columnId and order go only into the SortSetting fields; the stored sort text is the
        // fixed string for column 34818, order 0.
        if (ColumnDragableTable.getSortStateData(frameId) == null) {
            SortSetting mSortSetting = new SortSetting(order, columnId, null,
                    "sortorder=0\nsortid=34818");
            ColumnDragableTable.addFrameSortData(frameId, mSortSetting);
        }

    }

    /**
     * Static entry point that sends the request for the table's last clicked stock.
     */
    public static void refreshTable(HangQingXinSanBanTable gptjTable) {
        gptjTable.sendStockRequest();
    }

    /**
     * Delayed task posted after a row click; doAfterReceiveData removes it when a response with at
     * least 100 rows arrives.
     */
    Runnable requestTask = new XinSanBanRefreshRunnable(this);

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public String getExtrRequestStr(boolean update) {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // The title text comes from title, which stays null until a runtime parameter or page jump
        // sets frameId; the right side holds a search view.
        TitleStruct title = new TitleStruct();
        title.setTitleView(TitleBarViewFactory.createTitleText(getContext(), getTitle()));
        View searchView = TitleBarViewFactory.createSearchView(getContext());
        title.setRightView(searchView);
        return title;
    }

    /**
     * Swaps the column id and the header name at index with those at position 2, keeping both
     * arrays aligned. An index out of range, or missing names, leaves both arrays unchanged. For
     * example, index 11 moves column 19 to position 2 and column 34818 to position 11.
     */
    private void swapColumnToFront(int index) {
        if (marketTypeString == null) {
            return;
        }

        if (index >= columnIds9.length || index >= marketTypeString.length) {
            return;
        }

        int temp = columnIds9[index];
        columnIds9[index] = columnIds9[2];
        columnIds9[2] = temp;

        String tempStr = marketTypeString[index];
        marketTypeString[index] = marketTypeString[2];
        marketTypeString[2] = tempStr;
    }

    @Override
    public void initLandScapeAttr() {
        // When page jump info exists, its type becomes frameId and sortMode is set to 0.
        // applySortState ignores mode 0, so only the title changes and the stored sort stays.
        HexinApplication app = (HexinApplication) getContext().getApplicationContext();
        if (null != app) {
            PageJumpInfo jumpInfo = app.getPageJumpInfo();
            if (jumpInfo != null) {
                frameId = jumpInfo.type;
                sortMode = 0;
                title = getTitleForFrame(frameId);
                applySortState();

            }
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {
        // 释放Handler引用,防止Handler导致泄露
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        // 设置标题内容
        if (data.getValueType() == 40) {
            frameId = (Integer) data.getValue();
            if (frameId == 5001 || 5002 == frameId ||
                    5003 == frameId || 5004 == frameId || 5005 == frameId || 5008 == frameId) {
                final AppSettings mAppsetting = MiddlewareProxy.getUserSession();
                if (mAppsetting != null) {
                    sortMode = mAppsetting.getSortMode();
                }
            }
        }
        // Title and sort are reapplied even when the parameter is not type 40, using the current
        // frameId.
        title = getTitleForFrame(frameId);
        applySortState();
    }

    @Override
    public void doAfterReceiveData(BaseResponse response) {
        super.doAfterReceiveData(response);
        // model.rowCount is read after the superclass has processed the response.
        if (model.rowCount >= 100) {
            // 此处将界面的刷新任务移动到请求完数据之后
            uiHandler.removeCallbacks(requestTask);
            sendStockRequest();
        }
    }

    // 响应点击股票，发请求
    @Override
    public void performOnItemClickGG(int row, int col, View childView, StockInfo info) {
        if (info == null) {
            return;
        }
        // The saved click position and stock feed sendStockRequest, which may run later from the
        // delayed task.
        clickRow = row;
        clickColumn = col;
        clickItem = info;
        // 发请求
        this.requestStockList();
        // Fallback: the stock request goes out after 500 ms unless doAfterReceiveData sends it
        // first.
        uiHandler.postDelayed(requestTask, 500);
    }

    private void sendStockRequest() {
        // 保存当前股票列表
        this.saveStockListStruct(clickRow, model);
        // The packet carries the clicked column, and its parameter carries the clicked stock;
        // prepare is called before the parameter is attached.
        RequestPacket requestPacket = new RequestPacket(1, clickColumn, (byte) 1, null);
        RequestParam2 param = new RequestParam2(1, clickItem);
        param.prepare();
        requestPacket.setParam(param);
        MiddlewareProxy.sendRequestPacket(requestPacket);
    }

    protected void requestStockList() {
        int id = getInstanceId();
        String extra = buildRequestStr(false, false, 50, 100);
        // This takes the frame id held by dataCollect, not this table's own field frameId.
        MiddlewareProxy.request(dataCollect.frameId, pageCode, id, extra);
    }

    private void updateMarketType() {
        // Page id 2885 selects market type 1 and 2886 selects 3; any other page, or a missing host
        // or page, leaves marketType unchanged.
        AppInfo appInfo = MiddlewareProxy.getActivityHost();
        if (appInfo != null && appInfo.getCurrentPage() != null) {
            int thisKey = appInfo.getCurrentPage().getPageId();
            switch (thisKey) {
                case 2885:
                    this.marketType = 1;
                    break;
                case 2886:
                    this.marketType = 3;
                    break;
                default:
                    break;
            }
        }
    }

    // 按frameId和sortMode设置排序状态
    private void applySortState() {
        // Acts only for the listed frames. Mode 1 sorts column 34818 in order 0, mode 2 uses the
        // same column in order 1, and mode 3 sorts column 19 in order 0. Any other mode leaves the
        // sort state unchanged.
        if (5001 == frameId || 4069 == frameId  ||
                5002 == frameId || 5003 == frameId || 5004 == frameId || 5005 == frameId || 5008 == frameId) {
            switch (sortMode) {
                case 1:
                    this.setSortData(34818, 0);
                    break;
                case 2:
                    this.setSortData(34818, 1);
                    break;
                case 3:
                    this.setSortData(19, 0);
                    // 把排序列与第三列交换
                    if (columnIds9[2] != 19) {
                        swapColumnToFront(11);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 设置排序列和升降序
    public void setSortData(int columnId, int sortOrder) {
        // Creates the frame's shared sort setting if it is absent, otherwise updates it in place;
        // for example, column 34818 with order 1 stores "sortorder=1\nsortid=34818".
        SortSetting mSortSetting =
                ColumnDragableTable.getSortStateData(frameId);
        String formatString = String.format(sortFormat,sortOrder,columnId);
        if (mSortSetting == null) {
            mSortSetting = new SortSetting(sortOrder, columnId, null, formatString);
            ColumnDragableTable.addFrameSortData(frameId, mSortSetting);
        }
        else {
            mSortSetting.update(sortOrder, columnId, "", formatString);
        }

    }

}
