/*
 * Shows a sortable table of stocks listed in both A and H markets using a custom row view.
 * getBaseDataCollect first may show a one-time Hong Kong tips dialog, then reads the current page
 * id into the display mode and market status. It registers a default sort setting if none is
 * stored and builds the data collection from these values and the column configuration.
 * createCustomItemView maps each result row's cells into a HangQingAHListItemView and shows
 * placeholder rows for out-of-range positions. On non-tablets initColumnWidth widens the non-fixed
 * columns to fill the screen. After inflation, an AH hint bar is shown while the stored version
 * does not match the app's version code.
 */
package com.evtanix.android.component.hangqing;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.HintCloseListener;
import com.evtanix.optimize.HkTipsDialogListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RefreshClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingAHTable extends ColumnDragableTable implements ComponentContainer {
    /**
     * Loaded only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    private String[] columnTitles = null;
    /**
     * Newline-separated sort id and sort order passed to the data collection.
     */
    private static String defaultSortParams = "sortid=2597\nsortorder=1";
    /**
     * Key under which this table's sort setting is stored in ColumnDragableTable's static sort
     * store.
     */
    private int sortStateKey = 4093;
    private int functionId = 21266;
    /**
     * Field ids requested for the table; createCustomItemView reads several of them by id, such as
     * 55 for the name and 4 for the code.
     */
    private int[] columnIds2 = new int[] { 55, 10, 34313,
            2597, 35350, 35351, 35352,
            4 };
    /**
     * Both are set in updateSortState and stay 0 until a page id is read.
     */
    private int displayMode;
    private int marketStatus;

    public HangQingAHTable(Context context) {
        super(context);
    }

    public HangQingAHTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnTitles = context.getResources().getStringArray(R.array.hangqing_ah_table);
        this.setNeedCustomItemView(true);
    }

    /**
     * Registers a default only when nothing is stored under sortStateKey, so an existing sort
     * choice is kept. The default string uses sortorder=0, while defaultSortParams uses
     * sortorder=1.
     */
    private void ensureSortData(int id, int type) {
        if (ColumnDragableTable.getSortStateData(sortStateKey) == null) {
            SortSetting sortSetting = new SortSetting(type, id, null, "sortorder=0\nsortid=2597");
            ColumnDragableTable.addFrameSortData(sortStateKey, sortSetting);
        }
    }

    /**
     * Read only: returns true when the saved value is missing (0 or less) or differs from the app
     * version code. Nothing here stores it, so the hint reappears on each inflate until
     * show_ah_version is saved.
     */
    private boolean shouldShowAhTips() {
        int savedVersion = SharedPrefHelper.getInt(getContext(), "_sp_login_record_state",
                "show_ah_version", 0);
        int currentVersion = StringUtils.getVersionCode(getContext());
        if (savedVersion <= 0 || savedVersion != currentVersion) {
            return true;
        }
        return false;
    }

    /**
     * Reads and writes: on a mismatch it stores the current version code and returns true. For
     * example, saved 0 and current 57 stores 57 and returns true, and every later call under
     * version 57 returns false.
     */
    private boolean checkHkTipsChanged() {
        int savedVersion = SharedPrefHelper.getInt(getContext(), "_sp_login_record_state",
                "show_hk_tips", 0);
        int currentVersion = StringUtils.getVersionCode(getContext());
        if (savedVersion != currentVersion) {
            SharedPrefHelper.putInt(getContext(), "_sp_login_record_state",
                    "show_hk_tips", currentVersion);
            return true;
        }
        return false;
    }

    /**
     * The dialog's OK button is wired to a listener that is given the dialog, and the dialog is
     * shown at once.
     */
    private void showHkTipsDialog() {
        Context context = getContext();
        Resources res = getResources();
        String title = res.getString(R.string.dialog_alert_title);
        String content = res.getString(R.string.hk_tips);
        String ok = res.getString(R.string.i_know);
        Dialog dialog = DialogFactory.createDialog(context, title, content, ok);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new HkTipsDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Reads the current page id from the activity host. Page id 2337 sets displayMode to 5, and
     * other ids leave displayMode as it was. marketStatus takes the page id whenever host and page
     * info are present.
     */
    private void updateSortState() {
        AppInfo activityHost = MiddlewareProxy.getActivityHost();
        if (activityHost != null && activityHost.getPageInfo() != null) {
            int state = activityHost.getPageInfo().getPageId();
            switch (state) {
                case 2337:
                    displayMode = 5;
                    break;
            }
            marketStatus = state;
        }
    }

    @Override
    public View createCustomItemView(int position, View convertView, ViewGroup parent, ResultTable data,
            String[] columnTitles, int[] columnFields) {
        // Rows before the result's max level are offset; with a max level of 2, position 0 becomes
        // -2 and is drawn as a placeholder.
        int padding = data.getMaxLevel();
        if (padding > 0) {
            position = position - padding;
        }

        // Reuses the recycled row when given one, so the layout is inflated only for new rows.
        if (convertView == null) {

            LayoutInflater f = LayoutInflater.from(getContext());
            convertView = f.inflate(R.layout.view_ah_list_item, null);
        }

        // Out-of-range positions show "loading" in the name and H code and "--" in every number,
        // all in the dark text color.
        if (position < 0 || position >= data.getRowCount()) {
            String str = "loading";
            String strDash = "--";
            int color = ResourceUtils.getSkinColor(getContext(), R.color.text_dark_color);
            ((HangQingAHListItemView) convertView).setViewData(str, null, str, strDash, color, strDash, color,
                    strDash, color, strDash, color, strDash, color);
            return convertView;
        }

        String stockName = data.getCell(position, 55);
        String stockCode = data.getCell(position, 4);

        String codeH = data.getCell(position, 35350);
        String priceAStr = data.getCell(position, 10);
        // Each color comes from the cell's numeric value rather than its display text.
        int priceAColor = StringUtils.getColorFor(data.getValue(position, 10), getContext());

        String priceHStr = data.getCell(position, 35351);
        int priceHColor = StringUtils.getColorFor(data.getValue(position, 35351), getContext());

        String chnA = data.getCell(position, 34313);
        int chnAColor = StringUtils.getColorFor(data.getValue(position, 34313), getContext());

        String chnHStr = data.getCell(position, 35352);
        int chnHColor = StringUtils.getColorFor(data.getValue(position, 35352), getContext());

        String premiumRate = data.getCell(position, 2597);
        int premiumColor = StringUtils.getColorFor(data.getValue(position, 2597), getContext());

        ((HangQingAHListItemView) convertView).setViewData(stockName, stockCode, codeH, priceAStr, priceAColor,
                priceHStr, priceHColor, chnA, chnAColor, chnHStr, chnHColor, premiumRate, premiumColor);

        return convertView;
    }

    /**
     * 计算每一列的宽度
     */
    @Override
    public void initColumnWidth() {
        super.initColumnWidth();
        int width = StringUtils.getScreenWidth();

        // Only on phones: when the screen is wider than the fixed column plus the others at the
        // current width, the leftover is split evenly. For example, width 1080, fixed 200, 7
        // titles and width 120 gives 200 + 6 × 120 = 920, so the width becomes (1080 − 200) / 6 =
        // 146.
        if (!StringUtils.isTablet()) {// 看手机是否是平板
            if (width > mColumnFixWidth + mColumnWidth * (this.columnTitles.length - 1)) {
                mColumnWidth = (width - mColumnFixWidth) / (this.columnTitles.length - 1);// 除固定列外平分剩余宽度
            }
        }
    }

    @Override
    public AhTableDataCollect getBaseDataCollect() {

        // checkHkTipsChanged saves the version code, so this dialog appears at most once per
        // version code.
        if (checkHkTipsChanged()) {
            showHkTipsDialog();
        }

        // updateSortState must run first because marketStatus and displayMode are read below.
        // ensureSortData must also run before the collection uses sortStateKey.
        updateSortState();
        ensureSortData(2597, 0);
        return new AhTableDataCollect(sortStateKey, functionId, marketStatus, displayMode, columnIds2, columnTitles,
                defaultSortParams);
    }

    // 处理现有标题栏布局
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        int icon = R.drawable.hk_refresh_img;
        // The right side combines a refresh icon, whose listener gets this table, with search.
        View rightView = TitleBarViewFactory.createIconWithSearch(getContext(), icon, new RefreshClickListener(this));
        titleStruct.setRightView(rightView);
        return titleStruct;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The hint bar's close button gets a listener that is given the bar itself.
        if (shouldShowAhTips()) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.ah_hint_layout);
            view.setVisibility(View.VISIBLE);
            ImageView close = (ImageView) findViewById(R.id.ah_hint_close);
            close.setOnClickListener(new HintCloseListener(this, view));
        }
    }
    
    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public String getExtrRequestStr(boolean isNext) {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }
}
