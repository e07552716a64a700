/*
 * Configures a ColumnDragableTable for a stock list with two variants, chosen by pageType 4089 or
 * 4090, each with its own frameId and query name. getBaseDataCollect packs pageType, frameId,
 * pageId, subType, the seventeen column ids and header names. getExtrRequestStr fills the query
 * name into queryFormat. When the host's current page is 2258, initLandScapeAttr switches to
 * subType 3 and page 2258 and reads the variant from the saved PageJumpInfo. setPageType changes
 * variant later and asks for a refresh.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 行情模块——    热点选股table
 */
public class HangQingDianBoXuanGuTable extends ColumnDragableTable {
    private final int[] columnIds4 = new int[] {
        55,
        10,
        34818,
        34821,
        1110,
        34312,
        34311,
        34819,
        48,
        34304,
        34305,
        34306,
        34307,
        19,
        13,
        49,
        4 };
    private String[] tableNames = null;
    private int pageType = 4089;
    private int pageId=2255;
    private int subType=1;
    private int frameId=1289;
    /**
     * With "hdbxg" the first line becomes "xuangu=hdbxg", followed by a newline, a carriage return
     * and the fixed cmd text.
     */
    private String queryFormat="xuangu=%s\n\rcmd=reqtype=cs_wlh_query_fun&cf_id=3";
    private String queryName="hdbxg";//对应的名字
    public HangQingDianBoXuanGuTable(Context context) {
        super(context);
    }

    public HangQingDianBoXuanGuTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        tableNames = context.getResources().getStringArray(
                R.array.hongdianboxuangu_landscape_tablenames);
    }

    private void updatePageFromApp() {
        HexinApplication ac = (HexinApplication) getContext().getApplicationContext();
        if (ac != null) {
            PageJumpInfo info = ac.getPageJumpInfo();
            // Only 4089 and 4090 change frameId and queryName; any other saved type is still
            // stored in pageType while frameId and queryName keep their values.
            if (info != null) {
                pageType=info.type;
                if(pageType==4089){
                    frameId=1289;
                    queryName="hdbxg";
                }else if(pageType==4090){
                    frameId=1294;
                    queryName="ldbxg";
                }
            }
        }
    }

    @Override
    public AhTableDataCollect getBaseDataCollect() {
        return new AhTableDataCollect(pageType,frameId, pageId, subType,
                columnIds4, tableNames);
    }

    @Override
    public String getExtrRequestStr(boolean dirChange) {
        return String.format(queryFormat,queryName);
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void initLandScapeAttr() {
        AppInfo hangqingHost = MiddlewareProxy.getActivityHost();
        // Without a host, a current page, or page id 2258, subType, pageId and the variant keep
        // their defaults.
        if (hangqingHost!=null && hangqingHost.getCurrentPage()!=null && hangqingHost.getCurrentPage().getPageId()==2258){
            subType=3;
            pageId=2258;
            updatePageFromApp();
        }

    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setBackgroundColor(ResourceUtils
                .getColor(getContext(), R.color.global_bg));
        // Column headers are made non-sortable once the base table has created the header.
        if(header!=null){
            header.setSortable(false);
        }
    }
    /**
     * 切换页面类型并重新请求数据
     */
    public void setPageType(int temptype){
        // Does nothing when the type is unchanged; any value other than 4089 selects frame 1294
        // and ldbxg. The shared data collect is given frameId as its page id and the new table
        // type before the refresh is sent with pageId and the new frameId.
        if(this.pageType!=temptype){
            if(temptype==4089){
                this.pageType=temptype;
                frameId=1289;
                queryName="hdbxg";
            }else{
                this.pageType=temptype;
                frameId=1294;
                queryName="ldbxg";
            }
            AhTableDataCollect dataCollect = getBaseBaseDataCollect();
            dataCollect.setPageId(frameId);
            dataCollect.setTableType(pageType);
            MiddlewareProxy.requestRefresh(pageId, frameId,getInstanceId(), getRequestText(false));
        }
    }
}
