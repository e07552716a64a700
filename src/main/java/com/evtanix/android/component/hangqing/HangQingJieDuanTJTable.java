/*
 * A table of stock-selection results whose request parameters depend on the current page id.
 * updateRequestParams, run from getBaseDataCollect, reads the page id and saved period. It then
 * picks a request code, a selection key (xuanguType), column ids and header names, and
 * getExtrRequestStr sends the key as xuangu=<key>. For period-based pages the key is a prefix plus
 * the PERIOD_*_DATE code. periodChanged rebuilds that key, renames header 2 and sends a new
 * request. Data responses go to the base table; network errors are stored and handled by a
 * runnable posted to this view's handler.
 */
package com.evtanix.android.component.hangqing;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.JieDuanTjDialogRunnable;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.SimpleListAdapter;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.optimize.WaitingDialog;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingJieDuanTJTable extends ColumnDragableTable {

    /**
     * Page id captured in updateRequestParams; setListState, gotoXuanguPage and periodChanged
     * branch on it.
     */
    private int selectType;
    private String[] tableNames = null;
    private int[] columnIds5;
    private SimpleListAdapter adapter;
    private ColumnDragableListView listView;
    /**
     * requestId stays fixed. requestCode keeps 4050 unless a known page id replaces it.
     */
    private int requestId = 1258;
    private int requestCode = 4050;
    private int sortState = 0;

    /**
     * Column id sets chosen per page in updateRequestParams, each paired there with a header-name
     * array.
     */
    private static final int[] COLUMNS_COMMON = {
            55,
            10,
            34818,
            34821,
            4
    };

    private static final int[] COLUMNS_ZDF = {
            55,
            10,
            35292,
            35273,
            35283,
            35277,
            34818,
            4
    };

    private static final int[] COLUMNS_HS = {
            55,
            10,
            35274,
            35284,
            35294,
            35288,
            34818,
            4
    };

    /**
     * Period codes stored in the session, not day counts. They fall as the period grows, and
     * getPeriodName maps 10, 9, 8, 7 to name indexes 0 to 3.
     */
    public static final int PERIOD_60_DATE = 7;
    public static final int PERIOD_30_DATE = 8;
    public static final int PERIOD_10_DATE = 9;
    public static final int PERIOD_5_DATE = 10;

    /**
     * Key sent when no known page id has been seen.
     */
    private String xuanguType = "fund_hold";

    /**
     * Set only for pages 2317 to 2320; periodChanged joins it with the new period code.
     */
    private String sortPrefix;

    private String lastTitle;

    private String lastSubTitle;

    private Handler handler = new Handler();

    int columnStartIndex = 11;
    int defaultPeriodDays = 10;

    public HangQingJieDuanTJTable(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public View getFooterView() {
        // Used to capture the list view and adapter that setListState needs; returns null, so no
        // footer view is given.
        listView = getListView();
        adapter = getSimpleListAdapter();
        return null;
    }

    private String getPeriodName(int arrayId) {
        // With no session the default 10 (PERIOD_5_DATE) selects index 0.
        int days = 10;
        TradeConfig config = RequestDispatcher.getUserSession();
        if (config != null) {
            days = config.getXuanguPeriod();
        }
        Resources res = getContext().getResources();
        String[] namesArray = res.getStringArray(arrayId);

        String name = "";
        // arrayId names a string array ordered 5, 10, 30, 60. For example, a saved code of 8
        // (PERIOD_30_DATE) picks index 2. An unknown code returns an empty string.
        switch (days) {
            case PERIOD_5_DATE:
                name = namesArray[0];
                break;
            case PERIOD_10_DATE:
                name = namesArray[1];
                break;
            case PERIOD_30_DATE:
                name = namesArray[2];
                break;
            case PERIOD_60_DATE:
                name = namesArray[3];
                break;
            default:
                break;
        }

        return name;
    }

    private void updateRequestParams() {
        // 关闭表头排序
        setHeaderSortAble(false);

        int days = 10;
        TradeConfig config = RequestDispatcher.getUserSession();
        if (config != null) {
            days = config.getXuanguPeriod();
        }

        WaitingDialog dialog = RequestDispatcher.getWaitingDialog();
        // With no current page, every request field keeps its last value.
        if (dialog != null && dialog.getCurrentPage() != null) {
            selectType = dialog.getCurrentPage().getPageId();

            switch (selectType) {
                case 2315:
                    requestCode = 4083;
                    xuanguType = "macd";
                    columnIds5 = COLUMNS_COMMON;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
                    break;
                case 2316:
                    requestCode = 4084;
                    xuanguType = "kdj";
                    columnIds5 = COLUMNS_COMMON;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
                    break;
                case 2320:
                    requestCode = 4088;
                    sortPrefix = "ynewhigh_";
                    // With a saved code of 9 this gives ynewhigh_9.
                    xuanguType = sortPrefix + days;
                    columnIds5 = COLUMNS_COMMON;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
                    break;
                case 2317:
                    requestCode = 4085;
                    sortPrefix = "ytop50_";
                    xuanguType = sortPrefix + days;
                    columnIds5 = COLUMNS_ZDF;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_zdf_tablenames);
                    // Header 2 becomes the name for the saved period, so the title matches the
                    // period in the key.
                    tableNames[2] = getPeriodName(R.array.select_stock_zf_peroid);
                    break;
                case 2318:
                    requestCode = 4086;
                    sortPrefix = "ybottom50_";
                    xuanguType = sortPrefix + days;
                    columnIds5 = COLUMNS_ZDF;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_zdf_tablenames);
                    tableNames[2] = getPeriodName(R.array.select_stock_df_peroid);
                    break;
                case 2319:
                    requestCode = 4087;
                    sortPrefix = "mexchange50_";
                    xuanguType = sortPrefix + days;
                    columnIds5 = COLUMNS_HS;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_zdf_tablenames);
                    tableNames[2] = getPeriodName(R.array.select_stock_hs_peroid);
                    break;
                case 2321:
                    requestCode = 4092;
                    xuanguType = "brown";
                    columnIds5 = COLUMNS_COMMON;
                    tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public AhTableDataCollect getBaseDataCollect() {
        updateRequestParams();
        // Refreshes every request field first, so the collect uses the page id and period in
        // effect at this moment.
        return new AhTableDataCollect(requestCode, requestId, selectType,
                4, columnIds5, tableNames, "");
    }

    @Override
    public String getExtrRequestStr(boolean refresh) {
        StringBuffer sb = new StringBuffer();
        // For example, page 2317 with the 10-day period (code 9) sends xuangu=ytop50_9.
        sb.append("xuangu=").append(xuanguType);
        return sb.toString();
    }

    @Override
    public void setListState() {
        super.setListState();

        ResultTable model = getModel();
        // The two indicator pages show at most 20 rows from the top. For example, 35 total rows
        // gives 20 visible and 12 gives 12.
        if (selectType == 2315 || selectType == 2316) {

            listView.setSelection(0);
            model.setVisibleRows(model.getTotalRows() <= 20 ? model.getTotalRows() : 20);
            adapter.setModel(model);
        }
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Responses of other types, and null, are ignored.
            if (baseResponse instanceof DataTableSource) {
                super.receive(baseResponse);
            } else if (baseResponse instanceof NetErrorResponse) {
                NetErrorResponse response = (NetErrorResponse) baseResponse;
                // Kept in fields readable through getLastTitle and getLastSubTitle. The dialog
                // work is posted to the handler rather than done inline.
                lastTitle = response.getTitle();
                lastSubTitle = response.getContent();
                handler.post(new JieDuanTjDialogRunnable(this));
            }
        }

    }

    public static String getLastTitle(HangQingJieDuanTJTable table) {
        return table.lastTitle;
    }

    public static String getLastSubTitle(HangQingJieDuanTJTable table) {
        return table.lastSubTitle;
    }

    public static int getSortState(HangQingJieDuanTJTable table) {
        return table.sortState;
    }

    public void gotoXuanguPage() {
        // Empty for pages other than 2315 and 2316, so the %s in xuangu_tech_url is filled with an
        // empty string there.
        String xuanguTech = "";
        if (selectType == 2315) {
            xuanguTech = "macd";
        } else if (selectType == 2316) {
            xuanguTech = "kdj";
        }

        ActionPacket packet = new ActionPacket(1, 2400);
        RequestParam2 param = new RequestParam2(35, null);
        Application app = HexinApplication.getAppInstance();
        String urlFormat = app.getString(R.string.xuangu_tech_url);
        // For example, page 2316 fills the format with kdj before the URL is put into the action
        // packet.
        String targetUrl = String.format(urlFormat, xuanguTech);
        param.setValue(targetUrl);
        packet.setParam(param);
        RequestDispatcher.executeAction(packet);
    }

    /**
     * 切换时段
     *
     * @param daysType
     */
    public void periodChanged(int daysType) {
        // Header names read the period from the session, so selectPeriod must already have saved
        // it. daysType itself is used only in the key.
        if (selectType == 2317) {
            tableNames[2] = getPeriodName(R.array.select_stock_zf_peroid);
        } else if (selectType == 2318) {
            tableNames[2] = getPeriodName(R.array.select_stock_df_peroid);
        } else if (selectType == 2319) {
            tableNames[2] = getPeriodName(R.array.select_stock_hs_peroid);
        }
        setHeaderValues(tableNames);

        // Uses the sortPrefix from the last updateRequestParams. For example, ybottom50_ with code
        // 7 gives ybottom50_7.
        xuanguType = sortPrefix + daysType;

        // Resets the list position before the new data arrives.
        reductionListPosition();

        // Sends a fresh request under the current page id with the rebuilt key in the request
        // string.
        RequestDispatcher.sendRequest(selectType,
                requestId, getInstanceId(), createRequestStr(0, 20, "", false));
    }
}
