/*
 * Configures a ColumnDragableTable for a bankuai list of kind typeCode, where 4081 is labelled
 * 行业板块 and any other kind 概念板块. The host calls getBaseDataCollect, which first refreshes title and
 * page mode from the current page and ensures a default sort entry exists for typeCode. It then
 * packs typeCode, titleCode, pageId, pageMode, the nine column ids, header names and default sort
 * text. typeCode comes from a type 40 runtime param or the saved PageJumpInfo, and either must run
 * before getBaseDataCollect to take effect.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingBankuaiTable extends ColumnDragableTable implements ComponentContainer {
    private int pageId;
    private String[] tableNames = null;
    /**
     * Nine column ids passed to AhTableDataCollect in this order.
     */
    private final int[] columnIds3 = new int[] {
        55,
        34313,
        35284,
        34376,
        10,
        34386,
        19,
        13,
        4
    };
    private int pageMode;

    private int typeCode = 4081;


    /**
     * Static and shared by all instances; the SortSetting added in initSortDataItem uses the same
     * column 34313 and order 0.
     */
    private static String defaultSortParams = "sortorder=0\nsortid=34313";

    private int titleCode = 1283;//默认是行业版块

    private String titleText = "行业板块";

    public HangQingBankuaiTable(Context context) {
        super(context);
    }

    public HangQingBankuaiTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the header names and registers the default sort; with the
        // one-argument constructor tableNames stays null.
        tableNames = context.getResources().getStringArray(
                R.array.bankuai_landscape_tablenames);
        initSortDataItem();
    }

    private void updateTitleFromPage() {
        AppInfo hangqingHost = MiddlewareProxy.getActivityHost();
        // Nothing changes when there is no host or current page. Both branches choose the title
        // from typeCode alone (4081 gives 1283, any other value 1299) and differ only in pageMode:
        // 2 for page 2204, 3 otherwise.
        if (hangqingHost != null && hangqingHost.getCurrentPage() != null) {
            int tempPageId = hangqingHost.getCurrentPage().getPageId();
            if (tempPageId == 2204) {
                if(typeCode== 4081){
                    titleCode = 1283;
                    titleText = "行业板块";
                }else{
                    titleCode = 1299;
                    titleText = "概念板块";
                }
                pageMode = 2;
            } else {
                if(typeCode== 4081){
                    titleCode = 1283;
                    titleText = "行业板块";
                }else{
                    titleCode = 1299;
                    titleText = "概念板块";
                }
                pageMode = 3;
            }
            pageId = tempPageId;
        }
    }

    public String getBanKuaiTitle() {
        return titleText;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(getBanKuaiTitle());
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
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
    public AhTableDataCollect getBaseDataCollect() {
        // Title and sort entry are refreshed first so the returned collect reflects the current
        // typeCode and page.
        updateTitleFromPage();
        initSortDataItem();
        return new AhTableDataCollect(typeCode, titleCode, pageId, pageMode,
                columnIds3, tableNames, defaultSortParams);
    }

    @Override
    public String getExtrRequestStr(boolean dirChange) {
        // The same extra text is returned whether or not the direction changed.
        return "\nadddata=1";
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void initLandScapeAttr() {
        HexinApplication ac = (HexinApplication) getContext().getApplicationContext();
        if (ac != null) {
            PageJumpInfo info = ac.getPageJumpInfo();
            if (info != null) {
                typeCode = info.type;
                // titleCode follows only 4081 and 4082; other kinds keep the previous titleCode,
                // and titleText is not touched here.
                if (typeCode == 4081) {
                    titleCode = 1283;
                } else if (typeCode == 4082) {
                    titleCode = 1299;
                }
            }
        }
    }

    public void initSortDataItem() {
        // A default sort is added only when none is stored for typeCode, so an existing entry for
        // that type is kept on later calls.
        if(ColumnDragableTable.getSortStateData(typeCode)==null){
            SortSetting item = new SortSetting(0, 34313, null, defaultSortParams);
                ColumnDragableTable.addFrameSortData(typeCode, item);
           }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setHeaderFixColumnVisisble(true);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A type 40 param must carry an Integer value. titleText is then reset from typeCode even
        // for other param types, while titleCode waits for updateTitleFromPage.
        if (param.getType() == 40) {
            typeCode = (Integer) param.getValue();
        }
        if (typeCode == 4081) {
            titleText = "行业板块";
        }else{
            titleText="概念板块";
        }

    }
}
